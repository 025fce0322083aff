/*
 * Checks the wallet ledgers and the listing screens after a login. It covers rows limited to
 * picked start and end dates, the default status and dates on the listing filters, and the paging
 * of long lists. The paging test first places bulk orders through the app's own client, then walks
 * six screens through the same fling-and-settle steps. Helpers read the first row's fields and a
 * list's row count.
 */
package com.synedex.yhr.ui;

import static com.synedex.yhr.ui.UserTest.start;
import static com.synedex.yhr.ui.WalletTest.id;
import static com.synedex.yhr.ui.WalletTest.rows;
import static org.junit.Assert.assertEquals;

import android.os.Handler;

import android.widget.ListView;
import android.widget.TextView;

import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Repurchase and product wallet ledgers, and the top-up and payment listings, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    /** Owner and remark of the first row. */
    private static String ownerAndRemark(Host h) {
        // Builds the first row through the adapter with no view to reuse, so its fields can be
        // read whether or not the row is on screen.
        ListView list = h.view("lv_detail");
        android.view.View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id(h, "tv_owner_id"))).getText() + " " + ((TextView) row.findViewById(id(h, "tv_remark"))).getText();
    }

    @Test
    public void walletLedgersShowRowsBetweenPickedDates() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet").tap("ll_repurchase_wallet");
        assertEquals("1500.00", h.text("repurchase_balance"));
        assertEquals("", rows(h, "tv_type"));
        h.tap("tv_start").pick(2025, 10, 1).tap("btn_submit");
        assertEquals("2025-10-01 09:00:00 期初余额 1500.00 0.00\n", rows(h, "tv_type"));
        // An end date of 2025-09-30, before the 2025-10-01 start, leaves the pull with no rows.
        h.tap("tv_to").pick(2025, 9, 30).pull("swipeRefreshLayout");
        assertEquals("", rows(h, "tv_type"));

        h.up().tap("ll_product_detail");
        assertEquals("", rows(h, "tv_type"));
        h.tap("tv_start").pick(2025, 10, 1).tap("tv_to").pick(2025, 12, 1).tap("btn_submit");
        // The range ends on 2025-12-01, so the 150.00 redemption on 2025-12-02 appears only after
        // the end moves to 2025-12-31. 3000.00 - 150.00 matches the 2850.00 product balance
        // HomeTest shows for this member.
        assertEquals("2025-10-01 09:00:00 期初余额 3000.00 0.00\n", rows(h, "tv_type"));
        // pulling reloads with the dates now shown, newest first
        h.tap("tv_to").pick(2025, 12, 31).pull("swipeRefreshLayout");
        assertEquals("2025-12-02 16:40:00 产品兑换 0.00 150.00\n2025-10-01 09:00:00 期初余额 3000.00 0.00\n", rows(h, "tv_type"));
        assertEquals("CN100001 MRD00000014", ownerAndRemark(h));
    }

    @Test
    public void listingsPickDatesAndStatus() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet");
        // Both listings open with status 全部 and today as both start and end, so the expected text
        // is built from the local date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String screen : new String[] {"ll_coin_listing", "ll_payment_detail"}) {
            h.tap(screen);
            assertEquals("全部 " + today + " " + today, h.text("tv_status") + " " + h.text("tv_start") + " " + h.text("tv_to"));
            // After the search, the filter text must still hold the chosen status and both dates.
            h.tap("tv_status").menu("失败").tap("tv_start").pick(2025, 11, 2).tap("tv_to").pick(2025, 12, 3).tap("btn_submit");
            assertEquals("失败 2025-11-02 2025-12-03", h.text("tv_status") + " " + h.text("tv_start") + " " + h.text("tv_to"));
            h.tap("tv_status").menu("成功");
            assertEquals("成功", h.text("tv_status"));
            h.up();
        }
    }

    /** Rows a list shows, its "more" footer left out. */
    private static int rowCount(Host h, String listId) {
        ListView list = h.view(listId);
        // Subtracting the footer keeps the "more" row out of the count, so a full page reads 50.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Pages of 50: a full page keeps the footer and the end of the list asks for the next one, again and again. */
    @Test
    public void longListsLoadTheirNextPageAtTheEnd() throws Exception {
        Host h = start("MY100001", "tml2025");
        // today: 101 redemptions from the product wallet, 101 from points, 51 purchases from the e-wallet
        WebServiceAsyncTask tasks = new WebServiceAsyncTask(RuntimeEnvironment.getApplication());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), item = "[{\"ItemId\":\"102\",\"Quantity\":1}]";
        for (int i = 0; i < 101; i++) {
            Object[] order = {new Handler(), "MY100001", today, "2025-12-31", "", "", "", "MY100001", "N", "GZ01", "", "", 0, 0, 0, item};
            // concat appends the per-call arguments to the shared order prefix, giving each call
            // its own array.
            tasks.new SaveRedemption().execute(concat(order, "0", "120", "555555"));
            tasks.new SaveRepurchaseRedemption().execute(concat(order, "0", "130", "555555"));
            // Only the first 51 iterations place a purchase, which gives 51 e-wallet rows against
            // 101 of each redemption.
            if (i < 51) tasks.new SavePurchase().execute(concat(order, "555555"));
        }
        h.settle();

        String[][] screens = {{"tv_wallet", "ll_coin_detail", "lv_detail", "51"}, {"tv_wallet", "ll_product_detail", "lv_detail", "101"},
                {"tv_wallet", "ll_repurchase_wallet", "lv_detail", "101"}, {"tv_shop", "ll_sale_listing", "lv_sale_listing", "51"},
                {"tv_shop", "ll_gift_listing", "lv_gift_listing", "101"}, {"tv_shop", "ll_repurchase_listing", "lv_gift_listing", "101"}};
        for (String[] s : screens) {
            h.tap(s[0]).tap(s[1]);
            assertEquals(s[1], 50, rowCount(h, s[2]));
            h.fling(s[2]).settle();
            // Worked pages: 101 rows read 50, then 100, then 101. 51 rows read 50, then 51, then
            // 51. Each fling adds at most one page of 50.
            assertEquals(s[1], Math.min(100, Integer.parseInt(s[3])), rowCount(h, s[2]));
            h.fling(s[2]).settle();
            assertEquals(s[1], Integer.parseInt(s[3]), rowCount(h, s[2]));
            h.up();
        }

        // a new search while a page is on its way: that page belongs to the old list and is dropped
        h.tap("tv_wallet").tap("ll_product_detail").fling("lv_detail").tap("btn_submit");
        // 50 rows here means the late page did not extend the fresh list.
        assertEquals(50, rowCount(h, "lv_detail"));
        h.fling("lv_detail").settle();
        assertEquals(100, rowCount(h, "lv_detail"));
    }

    private static Object[] concat(Object[] a, Object... b) {
        // copyOf pads the copy with nulls, and the arraycopy then fills those slots with b's
        // elements after a's.
        Object[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
