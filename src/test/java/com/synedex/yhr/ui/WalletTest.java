/*
 * Tests the wallet tab's statement, transfer, withdrawal and top-up screens. rows turns the
 * statement list into text, one line a row, and resolves each view id by name through id, so
 * assertions compare whole statements. A transfer is checked on both members' statements, logged
 * in one after the other. The top-up goes as far as PayTask, whose payV2 answers a signed order as
 * cancelled, so the balance is asserted unchanged.
 */
package com.synedex.yhr.ui;

import static com.synedex.yhr.ui.UserTest.error;
import static com.synedex.yhr.ui.UserTest.start;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** E-wallet statement, transfer, withdrawal and Alipay top-up, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /** The ledger rows shown, one "date type in out" a row. */
    static String rows(Host h, String typeId) {
        // Each row view is built from the adapter without a recycled view, so every row is read
        // whether or not it is laid out on screen. An empty adapter gives an empty string.
        ListView list = h.view("lv_detail");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Date, type, in and out are joined by spaces, and each row ends in a newline. typeId
            // names the type column, which the caller passes.
            sb.append(((android.widget.TextView) row.findViewById(id(h, "tv_date"))).getText()).append(' ')
                    .append(((android.widget.TextView) row.findViewById(id(h, typeId))).getText()).append(' ')
                    .append(((android.widget.TextView) row.findViewById(id(h, "tv_in"))).getText()).append(' ')
                    .append(((android.widget.TextView) row.findViewById(id(h, "tv_out"))).getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Looks the name up among the app's id resources at runtime; getIdentifier gives 0 for an
     * unknown name.
     */
    static int id(Host h, String name) {
        return h.activity().getResources().getIdentifier(name, "id", h.activity().getPackageName());
    }

    @Test
    public void statementShowsRowsBetweenPickedDates() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet").tap("ll_coin_detail");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both ends of the range default to today, and no rows load until a search.
        assertEquals(today + " " + today, h.text("tv_start") + " " + h.text("tv_to"));
        assertEquals("", rows(h, "tv_trx_type"));
        // Months are picked as shown, so the range is 2025-10-01 to 2025-11-30; rows come newest
        // first.
        h.tap("tv_start").pick(2025, 10, 1).tap("tv_to").pick(2025, 11, 30).tap("btn_submit");
        assertEquals("2025-11-18 10:05:00 购物 0.00 420.00\n2025-11-03 14:20:00 转出 0.00 500.00\n"
                + "2025-10-01 09:00:00 期初余额 10000.00 0.00\n", rows(h, "tv_trx_type"));
        // pulling reloads the same range from its first row
        h.tap("tv_start").pick(2025, 11, 10).pull("swipeRefreshLayout");
        // From 2025-11-10 on, only the row of 11-18 remains.
        assertEquals("2025-11-18 10:05:00 购物 0.00 420.00\n", rows(h, "tv_trx_type"));
    }

    @Test
    public void transferMovesMoneyBetweenMembers() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet").tap("ll_coin_transfer");
        assertEquals("8080.00", h.text("tv_balance"));
        // The form refuses in order: an empty recipient, an empty amount, then an amount above the
        // balance. An unknown recipient passes here and is left to the server.
        h.tap("btn_submit");
        assertEquals("转至不可为空", error(h, "et_transferMember"));
        h.type("et_transferMember", "CN999999").tap("btn_submit");
        assertEquals("点数不可为空", error(h, "et_amount"));
        h.type("et_amount", ".").tap("btn_submit");
        assertEquals("a lone point is no amount", "点数不可为空", error(h, "et_amount"));
        // 8080.01 is one cent over the balance of 8080.00.
        h.type("et_amount", "8080.01").tap("btn_submit");
        assertEquals("点数不足", error(h, "et_amount"));
        h.type("et_amount", "300").type("et_remark", "货款").tap("btn_submit");
        // The confirmation shows the figures typed and the balance before the transfer.
        assertEquals("CN999999 300 货款 8080.00", h.text("tv_transferMember") + " " + h.text("tv_amount") + " "
                + h.text("tv_remark") + " " + h.text("tv_balance_02"));
        h.tap("btn_transfer");
        // An empty PIN is refused on the field, before any server call.
        assertEquals("请输入二级密码", error(h, "et_pin"));
        h.type("et_pin", "111111").tap("btn_transfer");
        assertEquals("转入会员不存在", h.text("content_text"));
        h.tapText("确定").up().type("et_transferMember", "CN100002").tap("btn_submit").tap("btn_transfer");
        // 8080.00 − 300.00 = 7780.00.
        assertEquals("汇款成功\n电子币汇款\n汇款金额：300.00\n可以余额：7780.00", h.text("content_text"));

        // both ledgers show it, today
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        h.tapText("确定").tap("ll_coin_detail").tap("tv_start").pick(2025, 10, 1).tap("btn_submit");
        // The time of day is cut from the first row, so only the date, type and amounts are
        // compared.
        assertEquals(today + " 转出 0.00 300.00", rows(h, "tv_trx_type").split("\n")[0].replaceFirst(" \\d\\d:\\d\\d:\\d\\d", ""));
        h.up().tap("tv_user").tap("ll_logout");
        h.login("CN100002", "ln2025").tap("tv_wallet").tap("ll_coin_detail");
        // The recipient's statement shows the same amount coming in.
        assertEquals(today + " 转入 300.00 0.00", rows(h, "tv_trx_type").split("\n")[0].replaceFirst(" \\d\\d:\\d\\d:\\d\\d", ""));
    }

    @Test
    public void withdrawalTakesHundredsAndNeedsBankDetails() throws Exception {
        Host h = start("CN100003", "wf2025").tap("tv_wallet").tap("ll_coin_withdraw");
        // A member without bank details is stopped with a dialog, and confirming it returns to the
        // main screen.
        assertEquals("无法提款 请向公司更新提款资料", h.text("title_text") + " " + h.text("content_text"));
        h.tapText("确定");
        assertEquals("MainActivity", h.activity().getClass().getSimpleName());

        h.tap("tv_user").tap("ll_logout");
        h.login("CN100001", "zw2025").tap("tv_wallet").tap("ll_coin_withdraw");
        assertEquals("8080.00 张伟 6222020200112233445 中国工商银行 广州天河支行", h.text("et_balance") + " " + h.text("et_payee_name")
                + " " + h.text("et_bank_account_no") + " " + h.text("et_bank_name") + " " + h.text("et_bank_address"));
        // Amounts must be multiples of 100, and 250 is not.
        h.type("et_money", "250").tap("btn_submit");
        assertEquals("金额必须是100的倍数", error(h, "et_money"));
        // 3000000000 is above the int maximum of 2147483647, yet it still reaches the server,
        // which refuses it for the balance.
        h.type("et_money", "3000000000").tap("btn_submit").type("et_pin", "111111").tap("btn_withdraw");
        assertEquals("beyond an int, still the server's answer", "电子币余额不足", h.text("content_text"));
        h.tapText("确定").up();
        // 9000 exceeds the balance of 8080.00.
        h.type("et_money", "9000").tap("btn_submit").type("et_pin", "111111").tap("btn_withdraw");
        assertEquals("电子币余额不足", h.text("content_text"));
        h.tapText("确定").up().type("et_money", "2500").tap("btn_submit").tap("btn_withdraw");
        assertEquals("电子币提现成功\n电子币提现\n2500.00", h.text("content_text"));
        h.tapText("确定").tap("ll_coin_withdraw");
        // 8080.00 − 2500.00 = 5580.00.
        assertEquals("5580.00", h.text("et_balance"));
    }

    @Test
    public void alipayTopUpIsSignedButNeverPaid() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet").tap("ll_coin_reload");
        // This screen writes dates as day-month-year, unlike the statement, and shows the balance
        // with one decimal place.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("CN100001 张伟 " + today + " 8080.0", h.text("et_member_id") + " " + h.text("et_member_name") + " "
                + h.text("et_transac_date") + " " + h.text("et_member_balance"));
        h.tap("btn_submit");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Checks run in the order amount, PIN, payment method. The amount is cut to two decimals
        // on submit, so 50.125 becomes 50.12.
        h.type("et_transac_amount", "50.125").tap("btn_submit");
        assertEquals("50.12", h.text("et_transac_amount"));
        assertEquals("请输入二级密码", ShadowToast.getTextOfLatestToast());
        h.type("et_transac_pin", "222222").tap("btn_submit");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The weixin option is refused with a toast.
        h.tap("rd_weixin").tap("btn_submit");
        assertEquals("未开放", ShadowToast.getTextOfLatestToast());
        // 222222 is not this member's PIN, so the server refuses it before any payment.
        h.tap("rd_alipay").tap("btn_submit");
        assertEquals("二级密码错误", h.text("content_text"));
        // the amount is cleared while the order is being signed: the one sent is the one paid
        h.tapText("确定").type("et_transac_pin", "111111").press("btn_submit").type("et_transac_amount", "");
        // PayTask.payV2 answers 6001, shown as a cancellation, only for an order carrying
        // biz_content and a sign. So this toast shows that the order sent had both.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // nothing was paid, so the balance stays
        h.up().tap("ll_coin_reload");
        assertEquals("8080.0", h.text("et_member_balance"));
    }
}
