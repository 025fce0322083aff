package com.synedex.yhr.ui;

import static com.synedex.yhr.ui.UserTest.start;
import static com.synedex.yhr.ui.UserTest.text;
import static com.synedex.yhr.ui.WalletTest.id;
import static com.synedex.yhr.ui.WalletTest.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Issue 7: repurchase and product wallet ledgers, and the top-up and payment listings, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    /** Owner and remark of the first row. */
    private static String ownerAndRemark(Host h) {
        ListView list = h.view("lv_detail");
        android.view.View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id(h, "tv_owner_id"))).getText() + " " + ((TextView) row.findViewById(id(h, "tv_remark"))).getText();
    }

    @Test
    public void walletLedgersShowRowsBetweenPickedDates() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet").tap("ll_repurchase_wallet");
        assertEquals("1500.00", text(h, "repurchase_balance"));
        assertEquals("", rows(h, "tv_type"));
        h.tap("tv_start").pick(2025, 10, 1).tap("btn_submit");
        assertEquals("2025-10-01 09:00:00 期初余额 1500.00 0.00\n", rows(h, "tv_type"));
        h.tap("tv_to").pick(2025, 9, 30).pull("swipeRefreshLayout");
        assertEquals("", rows(h, "tv_type"));

        h.up().tap("ll_product_detail");
        assertEquals("", rows(h, "tv_type"));
        h.tap("tv_start").pick(2025, 10, 1).tap("tv_to").pick(2025, 12, 1).tap("btn_submit");
        assertEquals("2025-10-01 09:00:00 期初余额 3000.00 0.00\n", rows(h, "tv_type"));
        // pulling reloads with the dates now shown, newest first
        h.tap("tv_to").pick(2025, 12, 31).pull("swipeRefreshLayout");
        assertEquals("2025-12-02 16:40:00 产品兑换 0.00 150.00\n2025-10-01 09:00:00 期初余额 3000.00 0.00\n", rows(h, "tv_type"));
        assertEquals("CN100001 MRD00000014", ownerAndRemark(h));
    }

    @Test
    public void listingsPickDatesAndStatus() throws Exception {
        Host h = start("CN100001", "zw2025").tap("tv_wallet");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String screen : new String[] {"ll_coin_listing", "ll_payment_detail"}) {
            h.tap(screen);
            assertEquals("全部 " + today + " " + today, text(h, "tv_status") + " " + text(h, "tv_start") + " " + text(h, "tv_to"));
            h.tap("tv_status").menu("失败").tap("tv_start").pick(2025, 11, 2).tap("tv_to").pick(2025, 12, 3).tap("btn_submit");
            assertEquals("失败 2025-11-02 2025-12-03", text(h, "tv_status") + " " + text(h, "tv_start") + " " + text(h, "tv_to"));
            h.tap("tv_status").menu("成功");
            assertEquals("成功", text(h, "tv_status"));
            h.up();
        }
    }
}
