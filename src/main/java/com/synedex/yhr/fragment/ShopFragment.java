/*
 * Shopping menu whose rows each open a separate screen. A click on any of the seven bound row ids
 * is mapped to its activity class, and that activity is started from the application context. When
 * the fragment is shown, it writes its title into MainActivity's shared title view.
 */
package com.synedex.yhr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synedex.yhr.ui.GiftActivity;
import com.synedex.yhr.ui.GiftListingActivity;
import com.synedex.yhr.ui.LevelUpActivity;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.R;
import com.synedex.yhr.ui.RepurchaseActivity;
import com.synedex.yhr.ui.RepurchaseListingActivity;
import com.synedex.yhr.ui.SaleListingActivity;
import com.synedex.yhr.ui.ShopNowActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Event({R.id.ll_shop_now, R.id.ll_sale_listing, R.id.ll_gift, R.id.ll_gift_listing, R.id.ll_level_up, R.id.ll_repurchase, R.id.ll_repurchase_listing})
    private void onClick(View v) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context returned by x.app(), not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every id listed in the @Event annotation has a case here, so each click sets a target
        // class before the start call. A new id added to the annotation needs a matching case, or
        // the intent is left without a target.
        switch (v.getId()) {
            case R.id.ll_shop_now:
                intent.setClass(x.app(), ShopNowActivity.class);
                break;
            case R.id.ll_sale_listing:
                intent.setClass(x.app(), SaleListingActivity.class);
                break;
            case R.id.ll_level_up:
                intent.setClass(x.app(), LevelUpActivity.class);
                break;
            case R.id.ll_gift:
                intent.setClass(x.app(), GiftActivity.class);
                break;
            case R.id.ll_gift_listing:
                intent.setClass(x.app(), GiftListingActivity.class);
                break;
            case R.id.ll_repurchase:
                intent.setClass(x.app(), RepurchaseActivity.class);
                break;
            case R.id.ll_repurchase_listing:
                intent.setClass(x.app(), RepurchaseListingActivity.class);
                break;
        }
        x.app().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called on show and hide; only showing updates the title, and nothing is reloaded here.
        if (!hidden) {
            MainActivity.titleTV.setText("购物");
        }
        super.onHiddenChanged(hidden);
    }
}
