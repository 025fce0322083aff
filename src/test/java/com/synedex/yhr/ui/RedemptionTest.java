/*
 * Places a gift order and a repurchase order from the shop tab, then follows each into the
 * listings, wallet screens and dashboard balances. A further test collects the server's error
 * messages for a member with little money. The login helper signs in and opens the shop tab. The
 * pay helper focuses a wallet field before typing into it, and the other payment field follows
 * from that. Worked totals tie the figures on each form to the balances shown afterwards.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop tab: product-package redemption and repurchase-points redemption, with their listings. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionTest {
    private Host h;

    /**
     * Each test's later steps continue from the shop tab that this leaves open.
     */
    private void login(String id, String password) throws Exception {
        h = UserTest.start(id, password).tap("tv_shop");
    }

    /** Fills the wallet field as a user does: touching it first, so the split follows. */
    private Host pay(String field, String amount) throws Exception {
        return h.focus(field).type(field, amount);
    }

    @Test
    public void giftSplitsTheTotalBetweenBothWalletsAndIsListed() throws Exception {
        login("CN100001", "zw2025");
        h.tap("ll_gift").tap("rl_branch").pick(0).tap("rl_deliveryMode").pick(1).tap("rl_category").pick(0);
        h.tapIn("lv_sale", 0, "cb_checked").tapIn("lv_sale", 1, "cb_checked").tap("btn_submit");

        assertEquals("产品包:2850.00   电子币:8080.00", h.text("et_balance"));
        assertEquals("420.00", h.text("tv_total_price"));
        assertEquals("140.00", h.text("tv_total_pv"));
        // 420.00 total less 400 from the product wallet leaves 20.00 for the e-wallet.
        pay("et_product_wallet_Balance", "400");
        assertEquals("20.00", h.text("et_ewallet_balance"));
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("420.00", h.text("tv_pop_price"));
        assertEquals("140.00", h.text("tv_pop_pv"));
        h.tap("btn_close");
        assertTrue("the form closed", h.activity() instanceof MainActivity);

        h.tap("tv_home");
        // 8080.00 - 20.00 = 8060.00 and 2850.00 - 400.00 = 2450.00, which are the two halves of
        // the split.
        assertEquals("您的电子币余额：8060.00", h.text("tv_wallet1"));
        assertEquals("您的产品包余额：2450.00", h.text("tv_wallet2"));
        h.tap("tv_shop").tap("ll_gift_listing");
        h.assertShown("[tv_total_amount] 420.00");
        h.tap("tv_start").pick(2025, 10, 1).tap("btn_submit");
        assertEquals(2, h.<android.widget.ListView>view("lv_gift_listing").getCount());
        h.assertShown("[tv_invoice_no] MRD00000014");
    }

    @Test
    public void repurchasePaysPointsAndTheDeliveryChargeAndIsListed() throws Exception {
        login("CN100001", "zw2025");
        h.tap("ll_repurchase").tap("rl_branch").pick(0).tap("rl_deliveryMode").pick(0).tap("rl_category").pick(1);
        h.tapIn("lv_sale", 0, "cb_checked").type("et_address", "中山路1号").tap("rl_region").pick(0, 1, 0).tap("btn_submit");

        assertEquals("重消积分:1500.00", h.text("et_balance"));
        assertEquals("170.00", h.text("tv_total_price"));
        // With 10 in the e-wallet field against a 170.00 total, 160 is left for points, so the 500
        // typed next is cut to 160.0.
        assertEquals("10", h.text("et_ewallet_balance"));
        pay("et_product_wallet_Balance", "500");
        assertEquals("capped at the goods", "160.0", h.text("et_product_wallet_Balance"));
        // a stray point after the decimals is dropped, the decimals kept
        h.type("et_product_wallet_Balance", "150.5").type("et_ewallet_balance", "19.5.");
        h.type("et_epin", "111111").tap("btn_submit");
        assertEquals("170.00", h.text("tv_pop_price"));
        assertEquals("50.00", h.text("tv_pop_pv"));
        h.tap("btn_back");

        h.tap("ll_repurchase_listing");
        h.assertShown("[tv_invoice_no] MRP");
        h.assertShown("[tv_total_amount] 170.00");
        // The sales amount of 160.00 is the goods; the other 10.00 of the 170.00 total is the
        // delivery charge.
        h.assertShown("[tv_sales_amount] 160.00");
        h.up().tap("tv_wallet").tap("ll_repurchase_wallet");
        // 1500.00 - 150.50 = 1349.50 points, and the home balance is 8080.00 - 19.50 = 8060.50.
        assertEquals("1349.50", h.text("repurchase_balance"));
        h.assertShown("150.50");
        h.up().tap("tv_home");
        assertEquals("您的电子币余额：8060.50", h.text("tv_wallet1"));
    }

    /** CN100004 has 100.00 in the e-wallet and nothing in the product wallet or points. */
    @Test
    public void redemptionsShowTheServersMessages() throws Exception {
        login("CN100004", "ly2025");
        h.tap("ll_gift").tap("rl_category").pick(0).tap("btn_submit");
        // Submitting before a branch is chosen raises this toast, and the form stays open for the
        // pick that follows.
        h.assertShown("toast: 请选择分公司");
        h.pick(0).tap("rl_deliveryMode").pick(1).tapIn("lv_sale", 0, "cb_checked").tap("btn_submit");
        pay("et_product_wallet_Balance", "300");
        h.type("et_epin", "111111").tap("btn_submit");
        // 111111 draws the second-password error. With 444444 the order gets past that check and
        // fails on the 300 asked of an empty product wallet.
        assertEquals("二级密码错误", h.text("content_text"));
        h.tapText("确定").type("et_epin", "444444").tap("btn_submit");
        assertEquals("产品包余额不足", h.text("content_text"));
        h.tapText("确定");
        pay("et_ewallet_balance", "300");
        // Paying 300 from the e-wallet sets the product field to zero, and 300 is more than the
        // 100.00 this member holds.
        assertEquals("0.00", h.text("et_product_wallet_Balance"));
        h.tap("btn_submit");
        assertEquals("电子币余额不足", h.text("content_text"));
        h.tapText("确定").up().up();

        h.tap("ll_repurchase").tap("rl_branch").pick(0).tap("rl_deliveryMode").pick(1).tap("rl_category").pick(0);
        h.tapIn("lv_sale", 1, "cb_checked").tap("btn_submit");
        pay("et_product_wallet_Balance", "130");
        h.type("et_epin", "444444").tap("btn_submit");
        // Paying 130 in points when none are held brings the points shortfall message.
        assertEquals("重消积分不足", h.text("content_text"));
    }
}
