/*
 * Lists the member's redemption records between two chosen dates and loads them in pages of count
 * rows. The first page is requested on create. Pull-to-refresh and submit clear the list and start
 * again from offset 0, and stopping a scroll on the last row requests the next page. Every request
 * replies to handler, which appends rows, advances start and keeps the loading footer only after a
 * full page. flag and stale stop scroll-triggered loads from overlapping and from landing in a
 * list that was cleared in the meantime.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.synedex.yhr.R;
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

@ContentView(R.layout.activity_gift_listing)
public class GiftListingActivity extends BaseActivity{

    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;
    @ViewInject(R.id.lv_gift_listing)
    private ExpandableLayoutListView giftListingLV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    /**
     * Inflated once; handler adds it to the list and removes it again.
     */
    private LinearLayout footerView;
    private TimePickerView pvTime;
    private SaleListingAdapter adapter;
    /**
     * Index of the last visible data row; onScroll sets it, and it is compared with the adapter's
     * last index when scrolling stops.
     */
    private int lastItemIndex;
    /**
     * Offset of the next page to request; it is reset to 0 on each reload and advanced by count on
     * each page reply.
     */
    private int start = 0;
    /**
     * Page size; a reply of exactly this many rows means another page may follow.
     */
    private int count = 50;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("产品包换取清单");
        initView();
    }

    private void initView() {
        footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);
        // Both dates start as today. The text is what gets sent, and the Date tag presets the
        // picker.
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        startTV.setTag(new Date());
        toTV.setTag(new Date());
        adapter = new SaleListingAdapter(this);
        giftListingLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        giftListingLV.setAdapter(adapter);
        refreshLayout.setDurations(500,500);
        // The first load shows the pull-refresh indicator rather than the spinner.
        refreshLayout.setRefreshing(true);
        new WebServiceAsyncTask(x.app()).new GetRedemptionList().execute(handler, getMember().MemberId
                , startTV.getText().toString(), toTV.getText().toString(), start, count);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If either date text is empty, the indicator is only stopped and nothing is
                // requested.
                if(startTV.getText().toString().equals("")||toTV.getText().toString().equals("")){
                    refreshLayout.setRefreshing(false);
                }else {
                    adapter.clearAll();
                    start = 0;
                    // stale becomes true exactly when flag is false, that is, while a
                    // scroll-triggered page is pending.
                    stale = !flag;
                    new WebServiceAsyncTask(x.app()).new GetRedemptionList().execute(handler, getMember().MemberId
                            , startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
            }
        });
    }
    @Event({R.id.btn_submit, R.id.tv_start, R.id.tv_to})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                // Empty date text leaves the list as it is and sends nothing.
                if(startTV.getText().toString().equals("")||toTV.getText().toString().equals("")){

                }else {
                    adapter.clearAll();
                    // The footer is removed before reloading so that it comes back only if the
                    // first page is full.
                    if(giftListingLV.getFooterViewsCount()>0){
                        giftListingLV.removeFooterView(footerView);
                    }
                    start = 0;
                    stale = !flag;
                    loading.start();
                    new WebServiceAsyncTask(x.app()).new GetRedemptionList().execute(handler, getMember().MemberId
                            , startTV.getText().toString(), toTV.getText().toString(), start, count);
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
    private void showTimePicker(final TextView dateTV){
        // A new picker is built each time, limited to the current year and the twenty before it
        // and preset to the field's tagged Date.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR)-20, calendar.get(Calendar.YEAR));
        pvTime.setTime((Date)dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the tag and the text change; new dates take effect at the next submit or
                // refresh.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A dropped reply changes nothing else: the indicators keep running and flag stays
            // false until the next reply arrives.
            if(stale){
                stale = false;
                return;
            }
            if(!stopHandler){
                loading.stop();
                refreshLayout.setRefreshing(false);
                // flag is set on any reply, errors included, so scroll-triggered loads can start
                // again.
                flag = true;
                switch (msg.what){
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error),
                                msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error),
                                msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.GET_REDEMPTION_LIST:
                        GetRedemptionListResult result = (GetRedemptionListResult)msg.obj;
                        // The footer is kept only when a page holds count rows. A shorter page
                        // removes it.
                        if (result.purchaseInfos.length != count){
                            giftListingLV.removeFooterView(footerView);
                        }else if(giftListingLV.getFooterViewsCount() == 0){
                            giftListingLV.addFooterView(footerView);
                        }
                        adapter.addItems(Arrays.asList(result.purchaseInfos));
                        // Example: a full first page of 50 keeps the footer and moves start to 50;
                        // a following page of 12 removes the footer and moves start to 100.
                        start += count;
                        break;
                }
            }
        }
    };
    private Integer position  = -1;
    /**
     * A scroll-triggered load starts only while flag is true. flag is cleared before the request
     * and set again when a reply arrives.
     */
    private boolean flag = true;
    /**
     * Set when the list is cleared while a scroll-triggered page is still pending: that reply belongs
     * to the old list and is dropped.
     */
    private boolean stale;
    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener{
        /**
         * Latest scroll state, read by onScroll.
         */
        private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // The next page is requested only when scrolling stops with lastItemIndex on the
            // adapter's last row.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastItemIndex == adapter.getCount()-1){
                L.i("onScrollStateChanged");
                if(flag){
                    flag = false;
                    new WebServiceAsyncTask(x.app()).new GetRedemptionList().execute(handler, getMember().MemberId
                            , startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: a first visible position of 40 with 11 visible rows gives 49, which matches
            // the last index of an adapter holding 50 rows.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                for(int j = 0; j < giftListingLV.getChildCount(); j++){
                }
            }
        }
    }
}
