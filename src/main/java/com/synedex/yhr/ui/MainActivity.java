/*
 * Hosts five bottom tabs that swap fragments inside one container. initViews wires the tab
 * TextViews, shows the home fragment and registers a receiver. onClick creates the chosen tab's
 * fragment on first use and recolours the tabs, and each switch goes through addFragment, which
 * adds the fragment hidden, then showFragment, which hides all tabs and shows one. The tab views,
 * the toolbar title view and a fragment map are static so other classes can reach them. A
 * BACK_HOME broadcast clicks the home tab, and Back must be pressed twice within two seconds to
 * close all activities.
 */
package com.synedex.yhr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synedex.yhr.application.YHRApplication;
import com.synedex.yhr.fragment.HomeFragment2;
import com.synedex.yhr.fragment.RegisteredFragment;
import com.synedex.yhr.fragment.ShopFragment;
import com.synedex.yhr.fragment.UserFragment;
import com.synedex.yhr.fragment.WalletFragment;
import com.synedex.yhr.tooltips.MToast;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action that onReceive answers by clicking the home tab, so any sender using it returns the
     * user to home.
     */
    public static final String BACK_HOME="BACK_HOME";

    /**
     * Filled by initViews in the same order as bt_menu_id, so index 0 is always the home tab;
     * being static, it points at the latest instance's views.
     */
    public static TextView bt_menu[] = new TextView[5];

    private int[] bt_menu_id = {R.id.tv_home, R.id.tv_registered, R.id.tv_shop, R.id.tv_wallet, R.id.tv_user};

    /**
     * Id of the last clicked tab; it starts at 0, which matches no tab, so the first tap on any
     * tab, home included, runs the switch. Example: a first tap on home finds home_F visible, does
     * nothing but record its id, and a second tap on home is then skipped outright.
     */
    private int btnId;

    /**
     * Each tab fragment is created on its first selection and kept for the activity's life, so its
     * state survives tab switches; showFragment hides every one that is non-null.
     */
    private HomeFragment2 home_F;
    private WalletFragment wallet_F;
    private UserFragment user_F;
    private ShopFragment shop_F;
    private RegisteredFragment registered_F;

    /**
     * showFragment pops the back stack once per entry here and then clears the map on every tab
     * switch.
     */
    public static Map<String, android.support.v4.app.Fragment> fragments = new HashMap<>();

    /**
     * Set once in initViews to the toolbar's title view; static so fragments can change the title.
     */
    public static TextView titleTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab fragments restored from a saved state are not held by the fields above, so they are
        // removed and the home tab starts afresh.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                removeFragment(fragment);
            }
        }
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < bt_menu_id.length; i++) {
            bt_menu[i] = (TextView) findViewById(bt_menu_id[i]);
            bt_menu[i].setOnClickListener(this);
            bt_menu[i].setSelected(false);
        }

        // Home is the tab shown first, so it starts selected and blue.
        bt_menu[0].setSelected(true);
        bt_menu[0].setTextColor(ContextCompat.getColor(this, R.color.blue));

        if (home_F == null) {
            home_F = new HomeFragment2();
            addFragment(home_F);
            showFragment(home_F);
        } else {
            showFragment(home_F);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTV = (TextView) toolbar.findViewById(R.id.title_text);


        // Registered on the application context and unregistered in onDestroy, so each
        // registration is paired with one removal.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(BACK_HOME);
        x.app().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Taps on the current tab are ignored, so nothing is re-added or re-shown.
        if (v.getId() != btnId) {
            switch (v.getId()) {
                case R.id.tv_home:
                    if (home_F == null) {
                        home_F = new HomeFragment2();
                        addFragment(home_F);
                        showFragment(home_F);
                    } else {
                        if (home_F.isHidden()) {
                            showFragment(home_F);
                        }
                    }
                    break;
                case R.id.tv_registered:
                    if (registered_F == null) {
                        registered_F = new RegisteredFragment();
                        if (!registered_F.isHidden()) {
                            addFragment(registered_F);
                            showFragment(registered_F);
                        }
                    } else {
                        if (registered_F.isHidden()) {
                            showFragment(registered_F);
                        }
                    }
                    break;
                case R.id.tv_shop:
                    if (shop_F == null) {
                        shop_F = new ShopFragment();
                        if (!shop_F.isHidden()) {
                            addFragment(shop_F);
                            showFragment(shop_F);
                        }
                    } else {
                        if (shop_F.isHidden()) {
                            showFragment(shop_F);
                        }
                    }
                    break;
                case R.id.tv_wallet:
                    if (wallet_F == null) {
                        wallet_F = new WalletFragment();
                        if (!wallet_F.isHidden()) {
                            addFragment(wallet_F);
                            showFragment(wallet_F);
                        }
                    } else {
                        if (wallet_F.isHidden()) {
                            showFragment(wallet_F);
                        }
                    }
                    break;
                case R.id.tv_user:
                    if (user_F == null) {
                        user_F = new UserFragment();
                        if (!user_F.isHidden()) {
                            addFragment(user_F);
                            showFragment(user_F);
                        }
                    } else {
                        if (user_F.isHidden()) {
                            showFragment(user_F);
                        }
                    }
                    break;
            }
            // Recorded after the switch so a repeat tap is skipped; the loop then makes exactly
            // this tab blue and selected and the four others grey.
            btnId = v.getId();
            for (int i = 0; i < bt_menu_id.length; i++) {
                if (bt_menu_id[i] == v.getId()) {
                    bt_menu[i].setSelected(true);
                    bt_menu[i].setTextColor(ContextCompat.getColor(this, R.color.blue));
                } else {
                    bt_menu[i].setSelected(false);
                    bt_menu[i].setTextColor(ContextCompat.getColor(this, R.color.grey));
                }
            }
        }
    }

    /**
     * Add and hide share one transaction, so a new fragment never appears until showFragment runs.
     * Transactions are queued in commit order, so showFragment's later transaction always acts on
     * an added fragment.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.show_layout, fragment).hide(fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * Hides every existing tab fragment and shows the requested one in a single transaction, so
     * exactly one tab is visible afterwards. commitAllowingStateLoss lets a switch go through even
     * after the state has been saved, but such a change is not kept in the saved state.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (home_F != null) {
            ft.hide(home_F);
        }
        if (registered_F != null) {
            ft.hide(registered_F);
        }
        if (shop_F != null) {
            ft.hide(shop_F);
        }
        if (wallet_F != null) {
            ft.hide(wallet_F);
        }
        if (user_F != null) {
            ft.hide(user_F);
        }

        // size is read before the loop because each popBackStack call only schedules one pop; with
        // 2 entries, two pops are queued and then the map is emptied.
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            getSupportFragmentManager().popBackStack();
        }
        fragments.clear();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.app().unregisterReceiver(broadcastReceiver);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-empty back stack means an inner screen is open, so Back takes the default handling
        // instead of the exit prompt.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        boolean onkeyDown = true;
        if (count < 1 && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. Example: presses at
            // t and t+1500 ms exit, while presses at t and t+2500 ms show the toast again and
            // restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MToast.show(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                YHRApplication.getInstance().finishAllActivity();
                onkeyDown = super.onKeyDown(keyCode, event);
            }
        } else {
            onkeyDown = super.onKeyDown(keyCode, event);
        }

        return onkeyDown;
    }

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // performClick runs onClick, so btnId and the tab colours change as for a real tap; if
            // home is already current, nothing happens.
            if(intent.getAction().equals(BACK_HOME))
                bt_menu[0].performClick();
        }
    };
}
