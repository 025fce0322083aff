/*
 * Lets the user pick a date range and a status filter over a paged list of payment details. Both
 * date fields start at today and keep the chosen Date in their tag for the picker. Submitting or
 * pulling to refresh clears the adapter and resets the offset. The scroll listener records the
 * last visible index and lowers flag once scrolling stops at the list's end; handleMessage raises
 * it again, stops the spinner and the refresh animation, and shows a dialog for either error code.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.pickerview.TimePickerView;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.yhr.adapter.ProductDetailAdapter;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.L;
import com.synedex.yhr.view.expandablelayout.ExpandableLayoutListView;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_payment_detail)
public class PaymentDetailActivity extends BaseActivity {

    /**
     * Offset of the next page, reset to 0 whenever the list is cleared; count is the page size of
     * 50.
     */
    private int start = 0;
    private int count = 50;

    @ViewInject(R.id.lv_detail)
    private ExpandableLayoutListView detailLV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_status)
    private TextView statusTV;
    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;

    private LinearLayout footerView;
    private TimePickerView pvTime;
    private ProductDetailAdapter adapter;
    private int lastItemIndex;

    /**
     * Unless stopHandler is set, every message, error or not, stops the spinner and the
     * pull-to-refresh animation and re-arms flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopHandler)
                return;
            loading.stop();
            refreshLayout.setRefreshing(false);
            flag = true;
            switch (msg.what) {
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("支付网交易明细");
        initView();
    }

    private void initView() {
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);
        // Text and tag both start at today: the text feeds display and the empty checks, and the
        // tag is the Date the picker opens on.
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        startTV.setTag(new Date());
        toTV.setTag(new Date());

        adapter = new ProductDetailAdapter(this);
        detailLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        detailLV.setAdapter(adapter);
        statusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(PaymentDetailActivity.this, statusTV);
                popup.getMenuInflater().inflate(R.menu.payment_detail_status, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_all:
                                statusTV.setText("全部");
                                break;
                            case R.id.action_success:
                                statusTV.setText("成功");
                                break;
                            case R.id.action_fail:
                                statusTV.setText("失败");
                                break;
                            default:
                                // Returning false leaves any other menu item unhandled and the
                                // label unchanged.
                                return false;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        // onRefresh stops the animation itself only when a date is empty; otherwise, in this
        // class, only handleMessage stops it.
        refreshLayout.setDurations(500, 500);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (startTV.getText().toString().equals("") || toTV.getText().toString().equals("")) {
                    refreshLayout.setRefreshing(false);
                } else {
                    adapter.clearAll();
                    start = 0;
                }
            }
        });
    }

    @Event({R.id.btn_submit, R.id.tv_start, R.id.tv_to})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!(startTV.getText().toString().equals("") || toTV.getText().toString().equals(""))) {
                    adapter.clearAll();
                    // The footer is removed only when the list has one attached.
                    if (detailLV.getFooterViewsCount() > 0) {
                        detailLV.removeFooterView(footerView);
                    }
                    start = 0;
                    loading.start();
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

    /**
     * A new picker is built on every tap, limited to the last twenty calendar years up to the
     * current one and opened on the Date held in the view's tag, so that tag must always hold a
     * Date, as initView ensures.
     */
    private void showTimePicker(final TextView dateTV) {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Tag and text change together so the next picker opens on the date that is
                // displayed.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }

    private Integer position = -1;
    /**
     * Shared with the handler: the end-of-list check lowers it once, and it stays down until the
     * next handled message raises it, so reaching the end again meanwhile changes nothing.
     */
    private boolean flag = true;

    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {
        /**
         * Stored so onScroll can tell whether the list is still moving.
         */
        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // The end-of-list check runs only once scrolling has stopped.
            if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
                L.i("onScrollStateChanged");
                if (flag) {
                    flag = false;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with rows 0 to 9 visible, firstVisibleItem 0 and visibleItemCount 10 give
            // 8, which onScrollStateChanged treats as the end when the adapter holds 9 items.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;

            if (scrollState != SCROLL_STATE_IDLE) {
                for (int index = 0; index < detailLV.getChildCount(); index++) {
                }
            }
        }
    }
}
