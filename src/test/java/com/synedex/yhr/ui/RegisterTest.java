/*
 * Drives the register tab end to end through Host, which taps, types and picks in a
 * Robolectric-run app. A member logs in and opens the form, and fillForm fills it; sponsor and
 * placement ids come next, and submit leads to the opening purchase that buy makes, paid with an
 * e-PIN. The first test follows a registration through to the new member's own login. The second
 * walks the refusals of the form, the ids and the payment. Both tests set h first, since every
 * helper uses it.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register tab: a new member with the opening purchase. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Assigned at the top of each test by launching SplashActivity, and null until then.
     */
    private Host h;

    /**
     * From the splash screen the profile page opens the login screen, where Host logs in.
     */
    private void login(String id, String password) throws Exception {
        h.tapPage("my_profile");
        h.login(id, password);
    }

    /** Everything but the sponsor and placement ids. */
    private void fillForm() throws Exception {
        // The id number carries the digits 19950506, and the first test later reads 1995-05-06 as
        // the date of birth, so changing this number changes that assertion.
        h.type("et_name", "赵敏").type("et_other_name", "小敏").type("et_icon", "440106199505061234");
        h.tap("rl_gender").pick(1).tap("rl_race").pick(0).tap("rl_joinIn_type").pick(1);
        // The three region wheels picked at 0, 1, 0 give the region text the first test asserts,
        // and district index 1 gives its district.
        h.tap("rl_region").pick(0, 1, 0).tap("rl_district").pick(1);
        h.type("et_post_code", "510000").type("et_address", "体育西路1号").type("et_mobile", "13900000009");
        h.tap("rl_bank").pick(2).type("et_bank_account_no", "6216600100009999").type("et_bank_payee_name", "赵敏")
                .type("et_bank_address", "广州支行").type("et_bank_payee_nric", "440106199505061234");
        h.tap("rl_auto_repeat_sales").pick(0);
    }

    /** The opening purchase: one 蛋白粉 at its registration price, picked up. */
    private void buy() throws Exception {
        // Precondition: the submitted form must have opened RegisteredShopActivity, or the taps
        // below miss their views.
        assertTrue(h.activity() instanceof RegisteredShopActivity);
        h.tap("rl_branch").pick(0).tap("rl_deliveryMode").pick(1).tap("rl_category").pick(0);
        h.tapIn("lv_sale", 0, "cb_checked").tap("btn_submit");
    }

    @Test
    public void registersANewMemberWhoThenLogsIn() throws Exception {
        h = new Host().launch(SplashActivity.class);
        login("CN100001", "zw2025");
        h.tap("tv_registered");
        assertEquals("CN", h.text("tv_prefix"));
        fillForm();
        assertEquals("1995-05-06", h.text("tv_date_of_birth"));
        assertEquals("中国 广东省 广州市", h.text("tv_region"));
        assertEquals("越秀区", h.text("tv_district"));
        assertEquals("中国银行", h.text("tv_bank"));
        // Moving focus off the sponsor field runs its lookup, which fills in the sponsor's name.
        h.focus("et_sponsor_id").type("et_sponsor_id", "CN100002").focus("et_placement_id");
        assertEquals("lina", h.text("et_sponsor_name"));
        // the placement id is checked when submitting straight from its field
        h.type("et_placement_id", "CN100002").tap("btn_submit");
        buy();

        // The e-wallet falls by the total price only: 8080.00 − 300.00 = 7780.00, the balance the
        // home tab shows afterwards, so the 20.00 logistics cost is not taken here.
        assertEquals("8080.00", h.text("et_balance"));
        assertEquals("20.00", h.text("tv_logistics_costs"));
        assertEquals("300.00", h.text("tv_total_price"));
        h.type("et_epin", "111111").tap("btn_submit");
        // The new member's id shown here is the one that logs in below.
        assertEquals("CN100005", h.text("tv_reg_member_id"));
        h.tap("btn_back");
        assertEquals("首页", h.text("title_text"));
        assertEquals("您的电子币余额：7780.00", h.text("tv_wallet1"));
        h.tap("tv_registered");
        // A second visit to the tab starts from an empty form.
        assertEquals("", h.text("et_name"));
        assertEquals("", h.text("et_sponsor_id"));

        h.tap("tv_home").tap("textView_fragment_home2_logout");
        h.login("CN100005", "123456");
        assertEquals("赵敏（CN100005）", h.text("tv_name"));
        assertEquals("银卡会员", h.text("tv_level"));
    }

    /** CN100004 has 100.00 in the e-wallet. */
    @Test
    public void checksTheFormTheIdsAndThePayment() throws Exception {
        h = new Host().launch(SplashActivity.class);
        login("CN100004", "ly2025");
        // An empty form is refused with a toast before any id is checked.
        h.tap("tv_registered").tap("btn_submit");
        h.assertShown("toast: 请填写完整信息");
        fillForm();
        // An unknown sponsor id brings up a dialog, and confirming it clears the field.
        h.focus("et_sponsor_id").type("et_sponsor_id", "CN199999").focus("et_placement_id");
        assertEquals("会员不存在", h.text("content_text"));
        h.tapText("确定");
        assertEquals("", h.text("et_sponsor_id"));

        // The sponsor id is checked, then changed to another member without leaving the field, so
        // submit meets an id that was never checked.
        h.focus("et_sponsor_id").type("et_sponsor_id", "CN100002").focus("et_placement_id").type("et_placement_id", "CN100002")
                .focus("et_sponsor_id").type("et_sponsor_id", "CN100001").tap("btn_submit");
        h.assertShown("toast: 推荐人资料错误");
        assertEquals("an id changed after its check is cleared", "", h.text("et_sponsor_id"));
        // Retyped and submitted with no focus change, the id passes, so submit itself checks an
        // unchecked id.
        h.type("et_sponsor_id", "CN100001").tap("btn_submit");
        buy();

        // 111111 is not this member's PIN; 444444 is accepted, and the server then refuses a
        // 300.00 purchase from 100.00.
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("二级密码错误", h.text("content_text"));
        h.tapText("确定").type("et_epin", "444444").tap("btn_submit");
        assertEquals("电子币余额不足", h.text("content_text"));
    }
}
