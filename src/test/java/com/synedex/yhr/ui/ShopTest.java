/*
 * Covers the shop tab: a purchase by post that then appears in the sales listing, the order in
 * which the purchase form asks for its choices, how server refusals show, and a level up paid from
 * the e-wallet. Each test logs in through UserTest.start and opens the tab with login. The amounts
 * asserted follow from each member's balance and the products chosen.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop tab: member purchase with its sales listing, and level up. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Set by login at the start of each test.
     */
    private Host h;

    private void login(String id, String password) throws Exception {
        h = UserTest.start(id, password).tap("tv_shop");
    }

    @Test
    public void shopNowBuysByPostAndListsTheInvoice() throws Exception {
        login("CN100001", "zw2025");
        h.tap("ll_shop_now");
        // The bonus date shown here is the one the listing row carries later.
        assertEquals("2025-12-31", h.text("tv_bonus"));
        h.tap("rl_branch").pick(0).tap("rl_deliveryMode").pick(0).tap("rl_category").pick(0);
        assertEquals("蛋白粉", h.text("tv_name"));
        assertEquals("300.00", h.text("tv_price"));
        // Quantity 3 is entered through a dialog, so the totals become 3 × 300.00 = 900.00 in
        // price and 300.00 in PV, which is 100.00 a unit.
        h.tapIn("lv_sale", 0, "cb_checked").tapIn("lv_sale", 0, "tv_quantity").enter("3").tapText("确定");
        assertEquals("3", h.text("tv_quantity"));
        assertEquals("900.00", h.text("tv_price_total"));
        assertEquals("300.00", h.text("tv_pv_total"));
        h.type("et_address", "中山路1号").tap("rl_region").pick(0, 1, 0).tap("btn_submit");

        assertTrue(h.activity() instanceof ShopNowConfirmActivity);
        // Delivery by post adds 20.00: 900.00 + 20.00 = 920.00, while PV stays at 300.00.
        assertEquals("20.00", h.text("tv_logistics_costs"));
        assertEquals("920.00", h.text("tv_total_price"));
        assertEquals("300.00", h.text("tv_total_pv"));
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("920.00", h.text("tv_pop_price"));
        assertEquals("300.00", h.text("tv_pop_pv"));
        h.tap("btn_back");
        assertTrue("the form closed", h.activity() instanceof MainActivity);

        h.tap("tv_home");
        // 8080.00 − 920.00 = 7160.00.
        assertEquals("您的电子币余额：7160.00", h.text("tv_wallet1"));
        h.tap("tv_shop").tap("ll_sale_listing");
        // Before any date is picked, the listing holds a single item.
        assertEquals(1, h.<android.widget.ListView>view("lv_sale_listing").getCount());
        // The picker takes year, month and day as shown, so the search starts on 2025-10-01.
        h.tap("tv_start").pick(2025, 10, 1).tap("btn_submit");
        h.assertShown("[tv_invoice_no] MPH00000012");
        h.assertShown("[tv_total_amount] 920.00");
        assertEquals("2025-12-31", h.text("tv_bonus_date"));
    }

    /** CN100004 has 100.00 in the e-wallet. */
    @Test
    public void shopNowAsksForEachChoiceThenShowsTheServersMessages() throws Exception {
        login("CN100004", "ly2025");
        // Picking a category first fills lv_sale. Each submit below stops at the first missing
        // choice, in the order branch, delivery mode, product, address, region. It also opens that
        // choice's picker, so a bare pick fills it.
        h.tap("ll_shop_now").tap("rl_category").pick(1);
        h.tap("btn_submit");
        h.assertShown("toast: 请选择分公司");
        h.pick(0).tap("btn_submit");
        h.assertShown("toast: 请选择出库方式");
        h.pick(0).tap("btn_submit");
        h.assertShown("toast: 请至少选择一个产品");
        h.tapIn("lv_sale", 0, "cb_checked").tap("btn_submit");
        h.assertShown("toast: 请输入详细收货地址");
        h.type("et_address", "荔湾路20号").tap("btn_submit");
        h.assertShown("toast: 请选择地区");
        h.pick(0, 1, 0);
        // With every choice set the form is still open; the next submit moves on to the
        // confirmation.
        assertTrue(h.activity() instanceof ShopNowActivity);
        h.tap("btn_submit");

        // An empty PIN is refused on the field, before any server call.
        h.tap("btn_submit");
        assertEquals("请输入二级密码", h.<TextView>view("et_epin").getError().toString());
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("二级密码错误", h.text("content_text"));
        h.tapText("确定").type("et_epin", "444444").tap("btn_submit");
        assertEquals("电子币余额不足", h.text("content_text"));
        // Two steps back return to the main screen, where the balance is unchanged.
        h.tapText("确定").up().up().tap("tv_home");
        assertEquals("您的电子币余额：100.00", h.text("tv_wallet1"));
    }

    @Test
    public void levelUpRaisesTheJoinInType() throws Exception {
        login("CN100002", "ln2025");
        // Submitting without a level shows the toast and opens the level wheel, so pick(0) chooses
        // the level.
        h.tap("ll_level_up").tap("rl_category").pick(1);
        h.tap("btn_submit");
        h.assertShown("toast: 请选择要晋升的级别");
        h.assertShown("wheel 金卡会员");
        h.pick(0).tap("rl_branch").pick(1).tap("rl_deliveryMode").pick(1);
        h.tapIn("lv_sale", 1, "cb_checked").tap("btn_submit");

        assertEquals("218.50", h.text("tv_total_price"));
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("二级密码错误", h.text("content_text"));
        // This member's PIN is 222222; the first try with 111111 is refused by the server.
        h.tapText("确定").type("et_epin", "222222").tap("btn_submit");
        assertEquals("218.50", h.text("tv_pop_price"));
        assertEquals("80.00", h.text("tv_pop_pv"));
        h.tap("btn_back").tap("tv_home");
        assertEquals("金卡会员", h.text("tv_level"));
        // 2281.50 + 218.50 = 2500.00, the balance before the level up.
        assertEquals("您的电子币余额：2281.50", h.text("tv_wallet1"));
    }
}
