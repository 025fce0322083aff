/*
 * Follows the app from the splash web page to the main screen. The first test checks login's field
 * rules in their order, the security code from Code and a server refusal. It then checks a
 * restored main screen, the tab bar's colours and selection, and the double back press that exits.
 * The second test launches with a system property that makes a newer version appear, so login
 * offers an update three times. It is declined; then accepted with storage permission, where the
 * download completes but fails its check; then accepted without permission, where the refusal
 * still leads on to the main screen.
 */
package com.synedex.yhr.ui;

import static com.synedex.yhr.ui.UserTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synedex.yhr.Host;
import com.synedex.yhr.tools.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Splash web shop → login (checks, version check, update download) → main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The storage permissions the second test grants, then denies, to take each download path.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void theShopPageLeadsToALoginThatChecksItsFieldsThenTheTabsAndADoubleBackExits() throws Exception {
        Host h = new Host().launch(SplashActivity.class);
        // The splash screen shows the web shop, and a failure prints the whole screen.
        assertTrue(h.screen(), h.screen().contains("web page https://www.webshop.example/web"));
        h.tapPage("my_profile");
        assertTrue(h.activity() instanceof LoginActivity);

        // Each tap below meets the first failing check, in the order user, password, code present,
        // code matching. The error goes on that field, and none of these reaches the server.
        h.tap("btn_login");
        assertEquals("用户名不能为空", error(h, "et_user"));
        h.type("et_user", "CN100001").tap("btn_login");
        assertEquals("密码不能为空", error(h, "et_pass"));
        h.type("et_pass", "wrong").tap("btn_login");
        assertEquals("请输入安全码", error(h, "et_security"));
        // Appending a character makes the code differ from the current one, whatever it is.
        h.type("et_security", Code.getInstance().getCode() + "x").tap("btn_login");
        assertEquals("安全码错误", error(h, "et_security"));
        // the code ignores case; the server's refusal shows in the error dialog
        h.type("et_security", Code.getInstance().getCode().toLowerCase()).tap("btn_login");
        assertTrue(h.screen(), h.screen().contains("+ dialog") && h.screen().contains("密码错误"));
        h.tapText("确定");

        // The back icon returns to the splash screen, from which login is reached again.
        h.tap("iv_back");
        assertTrue(h.activity() instanceof SplashActivity);
        h.tapPage("my_profile");
        h.login("CN100001", "zw2025");
        assertTrue(h.activity() instanceof MainActivity);
        assertEquals("首页", h.text("title_text"));
        // recreated from its saved state, as after a rotation: one tab is shown, not the old ones under a new home
        h.recreate();
        int shown = 0;
        for (android.support.v4.app.Fragment f : ((MainActivity) h.activity()).getSupportFragmentManager().getFragments())
            shown += f.isVisible() ? 1 : 0;
        assertEquals(1, shown);

        // Resolved against the activity, so they match the colours the tabs draw.
        int blue = ContextCompat.getColor(h.activity(), R.color.blue), grey = ContextCompat.getColor(h.activity(), R.color.grey);
        String[] tabs = {"tv_registered", "tv_shop", "tv_wallet", "tv_user", "tv_home"};
        String[] titles = {"注册", "购物", "钱包", "我", "首页"};
        // Each pass taps one tab and expects its title. Of all five tabs, only the tapped one
        // should be blue and selected. tv_home comes last, so the back presses below start from
        // home.
        for (int i = 0; i < tabs.length; i++) {
            h.tap(tabs[i]);
            assertEquals(titles[i], h.text("title_text"));
            for (String t : tabs) {
                TextView tab = h.view(t);
                assertEquals(t, t.equals(tabs[i]) ? blue : grey, tab.getCurrentTextColor());
                assertEquals(t, t.equals(tabs[i]), tab.isSelected());
            }
        }

        // a second back more than two seconds (the wall clock) after the first only warns again; within two it exits
        Activity main = h.activity();
        backKey(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window by 100 ms, so the next press counts as a first
        // press again.
        Thread.sleep(2100);
        // Clearing the toasts makes the next assertion see the toast from the next press, not the
        // earlier one.
        ShadowToast.reset();
        backKey(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        backKey(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a whole press, down then up, so the activity sees it whichever half it handles.
     */
    private static void backKey(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aNewerVersionOffersTheDownloadWhichFailsTheSignatureCheckAndARefusedPermissionLogsIn() throws Exception {
        // The property is read while the app starts, so it is set before launch. It is cleared in
        // finally even if launch throws, so the other tests never see it.
        System.setProperty("standin.appVersion", "2");
        Host h;
        try {
            h = new Host().launch(SplashActivity.class);
        } finally {
            System.clearProperty("standin.appVersion");
        }
        h.tapPage("my_profile");
        h.login("CN100001", "zw2025");
        // With a newer version, login stops at the update question instead of opening the main
        // screen.
        assertTrue(h.screen(), h.screen().contains("发现新版本，是否立即下载更新？"));
        // Declining stays on the login screen with no dialog left open.
        h.tapText("以后再说");
        assertTrue(h.activity() instanceof LoginActivity);
        assertFalse(h.screen(), h.screen().contains("+ dialog"));

        // With storage granted, the next login offers the download again, and choosing it starts
        // it at once.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        h.tap("btn_login").tapText("立即下载");
        View bar = h.view("npb");
        // The bar's progress is read from its private field by reflection; 100 shows the download
        // ran to its end before the check failed.
        Field progress = bar.getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(100, progress.getInt(bar));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "yhr/apk");
        // The failed package is removed from the download directory, and the login button works
        // again.
        assertEquals(0, dir.list().length);
        assertTrue(h.view("btn_login").isEnabled());
        assertTrue(h.activity() instanceof LoginActivity);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        h.tap("btn_login").tapText("立即下载");
        LoginActivity login = (LoginActivity) h.activity();
        // Without the permission, the activity requests it with request code 1.
        assertEquals(1, Shadows.shadowOf(login).getLastRequestedPermission().requestCode);
        // Refusing the request shows a toast and lets the login go on to the main screen.
        h.permissions(false);
        assertEquals("尚未获得权限", ShadowToast.getTextOfLatestToast());
        assertTrue(h.activity() instanceof MainActivity);
    }
}
