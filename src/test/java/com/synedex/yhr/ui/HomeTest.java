/*
 * Drives the home tab after a login that begins on the splash screen's profile page. It checks the
 * dashboard fields and the bulletin list built from the member's data, opens a bulletin and
 * returns, and shows that a balance changes only after a pull to refresh. It also checks both
 * logout controls. Each assertion reads text or views that Host exposes after the preceding steps.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The home tab's dashboard from the member's data, its bulletins, the pull to reload, and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void theDashboardShowsTheMembersDataAndItsBulletinsAndAPullShowsANewBalance() throws Exception {
        Host h = new Host().launch(SplashActivity.class).tapPage("my_profile");
        h.login("CN100001", "zw2025");
        assertEquals("首页", h.text("title_text"));
        assertEquals("张伟（CN100001）", h.text("tv_name"));
        assertEquals("金卡会员", h.text("tv_level"));
        assertEquals("经理", h.text("tv_manage_level"));
        // This 8080.00 is the e-wallet figure that the later transfer and pull build on.
        assertEquals("您的电子币余额：8080.00", h.text("tv_wallet1"));
        assertEquals("您的产品包余额：2850.00", h.text("tv_wallet2"));
        assertEquals("您的重销积分余额: 1500.00", h.text("tv_wallet3"));
        assertEquals("距离下一管理级别所差：14900.00", h.text("tv_upgraded"));
        assertTrue(h.screen(), h.screen().contains("[lv_bulletin] list of 2") && h.screen().contains("系统维护通知"));

        // Index 1 is the maintenance notice, whose title and HTML body the detail screen must then
        // show.
        h.item("lv_bulletin", 1);
        assertTrue(h.activity() instanceof BulletInfoActivity);
        assertEquals("系统维护通知", h.text("title_text"));
        WebView web = h.view("tv_web");
        assertEquals("<p>本周六凌晨2点至4点系统维护，期间暂停服务。</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        h.up();
        assertTrue(h.activity() instanceof MainActivity);

        // another member sends 100 through the app's own client; the pull shows it
        List<Message> replies = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the reply, since the looper may recycle the original once
                // handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        };
        // The transfer goes through the app's own client rather than the screen, so nothing on the
        // dashboard asks for a reload.
        new WebServiceAsyncTask(h.activity()).new EwalletTransfer().execute(handler, "CN100002", "CN100001", "100", "", "222222");
        h.settle();
        assertEquals(WebServiceAsyncTask.EWALLET_TRANSFER, replies.get(0).what);
        // This is still 8080.00 because the screen keeps the old figure until the pull reloads it
        // as 8080 + 100 = 8180.
        assertEquals("您的电子币余额：8080.00", h.text("tv_wallet1"));
        h.pull("swipeRefreshLayout");
        assertEquals("您的电子币余额：8180.00", h.text("tv_wallet1"));
    }

    @Test
    public void logoutFromTheHomeAndTheUserTabOpensTheLoginScreen() throws Exception {
        Host h = new Host().launch(SplashActivity.class).tapPage("my_profile");
        h.login("CN100002", "ln2025");
        MainActivity main = (MainActivity) h.activity();
        // Each logout control must destroy the MainActivity it was tapped in and land on
        // LoginActivity. The second login proves that the dashboard works again after the first
        // logout.
        h.tap("textView_fragment_home2_logout");
        assertTrue(main.isDestroyed());
        assertTrue(h.activity() instanceof LoginActivity);

        h.login("CN100002", "ln2025");
        main = (MainActivity) h.activity();
        assertEquals("李娜（CN100002）", h.text("tv_name"));
        h.tap("tv_user").tap("ll_logout");
        assertTrue(main.isDestroyed());
        assertTrue(h.activity() instanceof LoginActivity);
    }
}
