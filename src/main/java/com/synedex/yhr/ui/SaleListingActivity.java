/*
 * Lists sale records for a date range chosen in two date fields, fetched in pages of count
 * entries. Requests go out through WebServiceAsyncTask with the one handler; each
 * GET_PURCHASE_LIST reply is appended to the adapter, decides whether the loading footer stays,
 * and moves start forward. The first load, pull-to-refresh and the submit button request from
 * offset 0, the latter two after clearing the list, while scrolling to the bottom requests the
 * next page. flag blocks a further scroll-triggered request until a reply arrives, and stale drops
 * that pending page's reply when a reset comes first.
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
import com.synedex.webservice.entity.GetPurchaseListResult;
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

/**
 * 销售清单页面
 */
@ContentView(R.layout.activity_sale_listing)
public class SaleListingActivity extends BaseActivity {

    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_sale_listing)
    private ExpandableLayoutListView saleListingLV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;

    private SaleListingAdapter adapter;
    private LinearLayout footerView;

    /**
     * Position of the last visible adapter row, written by onScroll and checked when scrolling
     * stops.
     */
    private int lastItemIndex;
    /**
     * Offset of the next page; back to 0 on every reset and advanced by count after each reply.
     */
    private int start = 0;
    /**
     * Page size for every request and the length a batch must have for the footer to stay.
     */
    private int count = 50;

    /**
     * Every response, error or not, stops the indicators and sets flag to true again. Nothing runs
     * while stopHandler is set, or for a stale page.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if (stale) {
                stale = false;
                return;
            }
            if(!stopHandler) {
                loading.stop();
                refreshLayout.setRefreshing(false);

                flag = true;

                switch (msg.what){
                    case WebServiceAsyncTask.GET_PURCHASE_LIST:
                        GetPurchaseListResult purchaseListResult = (GetPurchaseListResult) msg.obj;
                        // Only a full batch of count keeps the footer; an empty or shorter batch
                        // drops it.
                        if (purchaseListResult.purchaseInfos.length != count) {
                            saleListingLV .removeFooterView(footerView);	//没有更多数据时移除加载条目
                        }else{
                            if (saleListingLV.getFooterViewsCount() == 0){
                                saleListingLV.addFooterView(footerView);
                            }
                        }

                        // Rows are appended, so the reset paths must clear the adapter before
                        // requesting offset 0 again.
                        adapter .addItems(Arrays.asList(purchaseListResult.purchaseInfos));

                        // Advances by count whatever the batch length: two full batches leave
                        // start at 100, the offset of the third page.
                        start = start + count ;
                        break;

                    case WebServiceAsyncTask.ERROR:// 根据 msg 的类型弹出对话框
                        // Both error kinds put msg.obj's text in an error dialog; start is
                        // untouched, so the next scroll retries the same page.
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private Integer position = -1;
    private TimePickerView pvTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("销售清单");

        initViews();
    }

    private void initViews(){

        // A single footer view is inflated and reused, which the handler's footer-count check
        // relies on to avoid adding it twice.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding,null);

        // Both dates default to today; the text is sent with requests and the tag holds the Date
        // that seeds the picker.
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        startTV.setTag(new Date());
        toTV.setTag(new Date());

        adapter = new SaleListingAdapter(this);

        saleListingLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        saleListingLV.setAdapter(adapter);

        refreshLayout.setDurations(500, 500);
        // The pull spinner shows until the first reply, which the handler uses to stop it.
        refreshLayout.setRefreshing(true);

        // The first page starts at offset 0; the three trailing empty strings are passed the same
        // way in every request of this screen.
        new WebServiceAsyncTask(x.app()).new GetPurchaseList().execute(handler ,getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count, "", "", "");

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // No request is made while either date is empty, so the spinner is stopped
                    // directly.
                    if (!startTV.getText().toString().equals("") && !toTV.getText().toString().equals("")) {
                        adapter .clearAll();

                        start = 0 ;
                        // flag is false only while a scroll-triggered page is in flight, so its
                        // late reply is marked to be dropped.
                        stale = !flag;

                        new WebServiceAsyncTask(x.app()).new GetPurchaseList().execute(handler ,getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count, "", "", "");
                    }else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
    }

    @Event({R.id.btn_submit ,R.id.tv_start , R.id.tv_to})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                if (!startTV.getText().toString().equals("") && !toTV.getText().toString().equals("")) {
                    adapter .clearAll();

                    // A new query begins without the footer; the handler adds it back only for a
                    // full first batch.
                    if (saleListingLV.getFooterViewsCount() > 0){
                        saleListingLV.removeFooterView(footerView);
                    }

                    start = 0 ;
                    stale = !flag;

                    // The rotating indicator covers submit queries and is stopped by the handler
                    // on the reply.
                    loading.start();

                    new WebServiceAsyncTask(x.app()).new GetPurchaseList().execute(handler ,getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count, "", "", "");
                }
                break;
            case R.id.tv_start:
                // Each date field opens the picker on itself so the selection lands in the tapped
                // view.
                showTimePicker((TextView) v);
                break;
            case R.id.tv_to:
                showTimePicker((TextView) v);

                break;
        }
    }

    private void showTimePicker(final TextView dateTV) {
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Offers years from twenty before the current year up to the current year, for example
        // Y-20 through Y.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // Opens on the Date kept in the tag, from initView or the previous selection.
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // The tag feeds the next picker and the text becomes the next query value.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });

        pvTime.show();
    }


    /**
     * Cleared by the scroll listener before a page request and set again by the handler on any
     * reply, so only one scroll-triggered request waits at a time until a reply comes in.
     */
    private boolean flag = true;
    /**
     * Set when the list is cleared while a scroll-triggered page is still pending: that reply belongs
     * to the old list and is dropped.
     */
    private boolean stale;

    /**
     * 侦听滚动事件，滚动到底部时加载更多
     */
    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {
        /**
         * Most recent scroll state, kept so onScroll can tell whether the list is moving.
         */
        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // Loading more needs the list at rest with lastItemIndex on the adapter's last row.
            if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1){
                // 加载更多功能的代码
                L.i("onScrollStateChanged");
                if (flag) {

                    flag = false;
                    new WebServiceAsyncTask(x.app()).new GetPurchaseList().execute(handler ,getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count, "", "", "");
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The extra minus one skips the footer row: with 100 entries and the footer visible
            // last, firstVisibleItem 91 and visibleItemCount 10 give 99, equal to
            // adapter.getCount() - 1.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// 这里注意要减1

            if (scrollState != SCROLL_STATE_IDLE) {
                for (int i = 0; i < saleListingLV.getChildCount(); i++) {
                }
            }
        }

    }

}
