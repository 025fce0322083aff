/*
 * Lists repurchase redemptions for the member between two picked dates, fetched in pages of count
 * rows. The first page is requested on open. Pull-to-refresh and the submit button clear the list
 * and start again from zero, and scrolling to the end asks for the next page. Each reply goes to
 * one handler. The handler adds rows, moves the start offset forward, shows or hides the loading
 * footer, and uses flag and stale to keep one scroll page pending and drop a reply meant for a
 * cleared list.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.pickerview.TimePickerView;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetRedemptionListResult;
import com.synedex.yhr.adapter.SaleListingAdapter;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.L;
import com.synedex.yhr.view.expandablelayout.ExpandableLayoutListView;
import com.victor.loading.rotate.RotateLoading;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_repurchase_redemption_list)
public class RepurchaseListingActivity extends BaseActivity {

    @ViewInject(R.id.lv_gift_listing)
    private ExpandableLayoutListView giftListingLV;

    @ViewInject(R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.tv_start)
    private TextView startTV;

    @ViewInject(R.id.tv_to)
    private TextView toTV;

    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;


    /**
     * The footer is a loading row that stays attached while the last reply was a full page.
     */
    private SaleListingAdapter adapter;
    private LinearLayout footerView;
    private TimePickerView pvTime;
    /**
     * start is the offset of the next page. It grows by count after each page is added and goes
     * back to 0 when the list is cleared.
     */
    private int start = 0;
    private int count = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("重消积分换取清单");
        initView();
    }

    private void initView() {
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);

        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        // Each date view keeps its Date in its tag, and the picker opens at that date. The view's
        // text holds the formatted string that is sent to the service.
        startTV.setTag(new Date());
        toTV.setTag(new Date());
        adapter = new SaleListingAdapter(this);
        giftListingLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        giftListingLV.setAdapter(adapter);
        refreshLayout.setDurations(500, 500);
        // Shows the refresh spinner while the first page loads. The handler stops it when the
        // reply arrives.
        refreshLayout.setRefreshing(true);
        new WebServiceAsyncTask(x.app()).new GetRepurchaseRedemptionList().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empty dates just stop the spinner and leave the list alone.
                if (startTV.getText().toString().equals("") || toTV.getText().toString().equals("")) {
                    refreshLayout.setRefreshing(false);
                } else {
                    adapter.clearAll();
                    start = 0;
                    // If a scroll page is pending (flag is false), stale is set so that the next
                    // reply handled is discarded instead of being added to the cleared list.
                    stale = !flag;
                    new WebServiceAsyncTask(x.app()).new GetRepurchaseRedemptionList().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
            }
        });
    }

    private int lastItemIndex;

    @Event(value = {R.id.btn_submit, R.id.tv_start, R.id.tv_to})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!startTV.getText().toString().equals("") && !toTV.getText().toString().equals("")) {
                    adapter.clearAll();
                    // The footer is removed here so that an emptied list does not show a loading
                    // row. The reply adds it back when a full page comes in.
                    if (giftListingLV.getFooterViewsCount() > 0) {
                        giftListingLV.removeFooterView(footerView);
                    }
                    start = 0;
                    stale = !flag;
                    loading.start();
                    (new WebServiceAsyncTask(x.app())).new GetRepurchaseRedemptionList().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
                break;
            case R.id.tv_start:
                showTimePicker(startTV);
                break;
            case R.id.tv_to:
                showTimePicker(toTV);
                break;
        }
    }

    private void showTimePicker(final TextView dateTV) {
        pvTime = new TimePickerView(RepurchaseListingActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The picker range runs from twenty years before the current year up to the current year.
        // The chosen date replaces both the tag and the text.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }

    private Integer position = -1;

    /**
     * More rows are loaded only while flag is true. It is cleared when a page request is sent and
     * set again when a reply arrives.
     */
    private boolean flag = true;
    /**
     * Set when the list is cleared while a scroll-triggered page is still pending: that reply belongs
     * to the old list and is dropped.
     */
    private boolean stale;

    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {

        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // A page is requested only when scrolling stops with lastItemIndex at the adapter's
            // last row, and only while no other scroll page is pending.
            if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
                L.i("onScrollStateChanged");
                if (flag) {
                    flag = false;
                    (new WebServiceAsyncTask(x.app())).new GetRepurchaseRedemptionList().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The extra -1 skips the footer row. Example: with 50 rows and the footer, first 41
            // and visible 10 give 41+10-2 = 49, which is the last row's index.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            if (scrollState != SCROLL_STATE_IDLE) {
                for (int index = 0; index < giftListingLV.getChildCount(); index++) {
                }
            }
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A stale flag consumes one reply and is then cleared. That reply does not reset flag
            // or stop the spinners.
            if (stale) {
                stale = false;
                return;
            }
            if (!stopHandler) {
                loading.stop();
                refreshLayout.setRefreshing(false);
                // Any reply that gets this far, including an error, allows another scroll page to
                // load.
                flag = true;
                // 500 and 600 carry an error message, 137 the listing result
                switch (msg.what) {
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.GET_REPURCHASE_REDEMPTION_LIST:
                        GetRedemptionListResult result = (GetRedemptionListResult) msg.obj;
                        // The footer appears only when a reply holds count records. A shorter one
                        // removes it.
                        if (result.purchaseInfos.length != count) {
                            giftListingLV.removeFooterView(footerView);
                        } else {
                            if (giftListingLV.getFooterViewsCount() == 0) {
                                giftListingLV.addFooterView(footerView);
                            }
                        }
                        adapter.addItems(Arrays.asList(result.purchaseInfos));
                        start += count;
                        break;
                }
            }
        }
    };
}
