/*
 * Tests the user tab: member info, profile change, and login password and PIN changes. Each change
 * is checked by logging in again or using the changed value. start and error are shared with the
 * other test classes: start launches the app and logs in, and error reads a field's error. Values
 * read with Host.text are often joined with spaces, so one assertion covers many fields.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The user tab's member info, profile change, login password and PIN changes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Launches at the splash screen, opens the profile page to reach login and logs in. Callers
     * chain further taps on the returned Host.
     */
    static Host start(String id, String password) throws Exception {
        return new Host().launch(SplashActivity.class).tapPage("my_profile").login(id, password);
    }

    /**
     * Returns the field's error text, or null when none is set, so callers can assert both. A view
     * that is not an EditText fails the cast.
     */
    static String error(Host h, String id) {
        CharSequence e = ((EditText) h.view(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void memberInfoShowsProfileAndChangeIsSaved() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_user").tap("ll_member_info");
        // The login just made falls on today, so only the day is compared, not the time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Joined with spaces, so one assertion checks every field and a mismatch shows all of
        // them.
        assertEquals("CN100001 张伟 zhangwei 天河路100号 510620 中国 广东省 广州市 天河区", h.text("tv_account") + " " + h.text("tv_name") + " "
                + h.text("tv_sponsor_name") + " " + h.text("tv_address") + " " + h.text("tv_post_code") + " " + h.text("tv_country")
                + " " + h.text("tv_state") + " " + h.text("tv_city") + " " + h.text("tv_district"));
        // The account number is masked except for its last four digits, 3445, while the withdrawal
        // screen shows it in full.
        assertEquals("**** **** **** **** 3445 中国工商银行 张伟 是 200", h.text("tv_bank_account_no") + " " + h.text("tv_bank_name") + " "
                + h.text("tv_payee_name") + " " + h.text("tv_auto_repeat_sales") + " " + h.text("tv_auto_repeat_amount"));
        assertTrue(h.text("tv_login_date").startsWith(today));

        h.up().tap("ll_update_member");
        assertEquals("中国 广东省 广州市", h.text("tv_region"));
        assertEquals("天河区", h.text("tv_district"));
        // the pickers open on the profile's region and district, found in the asset by name
        assertTrue(h.tap("tv_region").screen().contains("wheel 中国\n     wheel 广东省\n     wheel 广州市"));
        // Picking a new city resets the district to that city's first entry.
        h.pick(0, 0, 0);
        assertEquals("中国 北京市 北京市", h.text("tv_region"));
        assertEquals("东城区", h.text("tv_district"));
        h.tap("tv_district").pick(1);
        assertEquals("西城区", h.text("tv_district"));
        // repeat sales off: the amount is 0 and its picker stays shut
        h.tap("tv_auto_repeat_sales").pick(1).tap("tv_auto_repeat_amount");
        assertEquals("自动重复消费为关闭状态", ShadowToast.getTextOfLatestToast());
        // on again: the amount is blank until chosen
        h.tap("tv_auto_repeat_sales").pick(0).tap("btn_submit");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // A cleared address is refused even when the amount is chosen.
        h.tap("tv_auto_repeat_amount").pick(2).type("et_address", "").tap("btn_submit");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        h.type("et_address", "长安街5号").tap("btn_submit");
        // Success is reported in a dialog, not a toast.
        assertEquals("更改成功", h.text("content_text"));

        h.tapText("确定").up().tap("ll_member_info");
        // The saved profile reads back with the new address, region, district and amount.
        assertEquals("长安街5号 中国 北京市 北京市 西城区 是 1200", h.text("tv_address") + " " + h.text("tv_country") + " "
                + h.text("tv_state") + " " + h.text("tv_city") + " " + h.text("tv_district") + " "
                + h.text("tv_auto_repeat_sales") + " " + h.text("tv_auto_repeat_amount"));
    }

    /** MY100001's district (安邦) is not in the app's region list: it must be picked before the profile is saved. */
    @Test
    public void aDistrictTheAppDoesNotKnowMustBePicked() throws Exception {
        Host h = start("MY100001", "tml2025").tap("tv_user").tap("ll_update_member");
        // The district text comes from the profile, even though the picker's list lacks it.
        assertEquals("马来西亚 吉隆坡 吉隆坡 安邦", h.text("tv_region") + " " + h.text("tv_district"));
        // Saving is refused until a district from the list is chosen.
        h.tap("btn_submit");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The district picker lists the districts of the profile's city.
        assertTrue(h.tap("tv_district").screen().contains("wheel 武吉免登"));
        h.pick(1).tap("btn_submit");
        assertEquals("更改成功", h.text("content_text"));
        h.tapText("确定").up().tap("ll_member_info");
        assertEquals("吉隆坡 蕉赖", h.text("tv_city") + " " + h.text("tv_district"));
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        Host h = start("CN100002", "ln2025").tap("tv_user").tap("ll_update_login_pass");
        // et_password holds the current password, et_retype_password the new one, et_old_password its repeat
        assertTrue(h.screen().replaceAll("\\s+", " ").contains("现有密码 [et_password] 新密码 [et_retype_password] 重复密码 [et_old_password]"));
        // Empty fields are refused one at a time, in the order current, new, repeat, and only then
        // is the match checked.
        h.tap("bt_confirm");
        assertEquals("现有密码不可为空", error(h, "et_password"));
        h.type("et_password", "ln2025").tap("bt_confirm");
        assertEquals("新密码不可为空", error(h, "et_retype_password"));
        h.type("et_retype_password", "new-ln").tap("bt_confirm");
        assertEquals("重复密码不可为空", error(h, "et_old_password"));
        h.type("et_old_password", "new-lx").tap("bt_confirm");
        // A mismatch puts its error on et_retype_password, not on the repeat field.
        assertEquals("两次密码输入不一致", error(h, "et_retype_password"));
        // A wrong current password passes the local checks and is refused by the server in a
        // dialog.
        h.type("et_password", "wrong").type("et_old_password", "new-ln").tap("bt_confirm");
        assertEquals("现有密码错误", h.text("content_text"));
        h.tapText("确定").type("et_password", "ln2025").type("et_retype_password", "new-ln").type("et_old_password", "new-ln").tap("bt_confirm");
        assertEquals("更改密码成功", h.text("content_text"));

        // After logout the old password is refused, and only the new one logs in.
        h.tapText("确定").up().tap("ll_logout");
        h.login("CN100002", "ln2025");
        assertEquals("密码错误", h.text("content_text"));
        h.tapText("确定").login("CN100002", "new-ln");
        assertEquals("MainActivity", h.activity().getClass().getSimpleName());
    }

    @Test
    public void changedPinIsTheOnlyOneAccepted() throws Exception {
        // ChangePinActivity binds its confirm button by this number
        assertEquals(2131624048, com.synedex.yhr.R.id.btn_confirm_pin);
        Host h = start("CN100002", "ln2025").tap("tv_user").tap("ll_update_second_pass");
        assertTrue(h.screen().replaceAll("\\s+", " ").contains("现有二级密码 [et_password] 新二级密码 [et_retype_password] 确认二级密码 [et_old_password]"));
        h.tap("btn_confirm_pin");
        assertEquals("现有二级密码不可为空", error(h, "et_password"));
        // The current and new PINs are both filled here, so the first local refusal is the missing
        // confirmation.
        h.type("et_password", "222222").type("et_retype_password", "654321").tap("btn_confirm_pin");
        assertEquals("确认二级密码不可为空", error(h, "et_old_password"));
        h.type("et_old_password", "654320").tap("btn_confirm_pin");
        assertEquals("两次二级密码输入不一致", error(h, "et_retype_password"));
        // This member's current PIN is 222222, so 111111 passes the local checks and the server
        // refuses it.
        h.type("et_password", "111111").type("et_old_password", "654321").tap("btn_confirm_pin");
        assertEquals("现有二级密码错误", h.text("content_text"));
        h.tapText("确定").type("et_password", "222222").type("et_retype_password", "654321").type("et_old_password", "654321").tap("btn_confirm_pin");
        assertEquals("更改密码成功", h.text("content_text"));

        // a transfer asks the PIN: the old one is refused, the new one moves the money
        h.tapText("确定").up().tap("tv_wallet").tap("ll_coin_transfer")
                .type("et_transferMember", "CN100001").type("et_amount", "100").tap("btn_submit")
                .type("et_pin", "222222").tap("btn_transfer");
        assertEquals("二级密码错误", h.text("content_text"));
        h.tapText("确定").type("et_pin", "654321").tap("btn_transfer");
        // 2400.00 is what remains after the 100 is sent.
        assertTrue(h.text("content_text").endsWith("可以余额：2400.00"));
    }
}
