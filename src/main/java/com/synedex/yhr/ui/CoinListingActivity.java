/*
 * Offers a date range and a status filter over an expandable list of recharge entries. The submit
 * button and pull-to-refresh clear the list and reset the paging offset, and the submit button
 * also starts the centre spinner. handler stops both spinners for every message and shows an error
 * dialog only for the error and network error codes. Scrolling is tracked by an inner listener
 * that shares lastItemIndex and flag with the activity.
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

@ContentView(R.layout.activity_coin_listing)
public class CoinListingActivity extends BaseActivity {
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;
    @ViewInject(R.id.tv_status)
    private TextView statusTV;
    @ViewInject(R.id.lv_detail)
    private ExpandableLayoutListView detailLV;
    private ProductDetailAdapter adapter;
    private TimePickerView pvTime;
    private LinearLayout footerView;
    private int lastItemIndex;
    /**
     * Paging offset, reset to 0 whenever the list is cleared.
     */
    private int start = 0;
    /**
     * Page size for this list.
     */
    private int count = 50;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Nothing happens while stopHandler is set.
            if (!stopHandler) {
                loading.stop();
                refreshLayout.setRefreshing(false);
                // flag goes back to true whatever the message code, so the end-of-list check can
                // clear it again later.
                flag = true;
                switch (msg.what) {
                    case WebServiceAsyncTask.ERROR:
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("电子币充值清单");
        initView();
    }

    private void initView() {
        // Inflated once so that removeFooterView in onClick always refers to the same view.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        // Each date field stores its Date as a tag to seed the picker; the formatted text is what
        // the empty checks inspect.
        startTV.setTag(new Date());
        toTV.setTag(new Date());
        adapter = new ProductDetailAdapter(this);
        detailLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        detailLV.setAdapter(adapter);
        statusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the status label, and picking an item only rewrites
                // that label's text.
                PopupMenu popup = new PopupMenu(CoinListingActivity.this, statusTV);
                popup.getMenuInflater().inflate(R.menu.payment_detail_status, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_all:
                                statusTV.setText("全部");
                                return true;

                            case R.id.action_success:
                                statusTV.setText("成功");
                                return true;

                            case R.id.action_fail:
                                statusTV.setText("失败");
                                return true;

                            default:
                                // Returning false for an unknown item leaves the click unhandled
                                // by this listener.
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });
        refreshLayout.setDurations(500, 500);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With either date field empty the spinner is stopped at once and the list is left
                // as it is.
                if (startTV.getText().toString().equals("") ||
                        toTV.getText().toString().equals("")) {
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
                if (startTV.getText().toString().equals("") ||
                        toTV.getText().toString().equals("")) {
                    return;
                }
                adapter.clearAll();
                // The footer is removed only when one is attached.
                if (detailLV.getFooterViewsCount() > 0)
                    detailLV.removeFooterView(footerView);
                start = 0;
                loading.start();
                break;

            case R.id.tv_start:
                showTimePicker(startTV);
                break;

            case R.id.tv_to:
                showTimePicker(toTV);
                break;

            default:
                break;
        }
    }

    private void showTimePicker(final TextView dateTV) {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Selectable years run from 20 years back up to the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));//设置可选时间范围
        //控制时间范 calendar.get(Calendar.YEAR)当前的年，
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Only the field changes here; the list is not cleared or reloaded.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }

    /**
     * Cleared by the scroll listener when the list stops at its last entry, and set back to true
     * by handler on any message.
     */
    private boolean flag = true;
    private Integer position = -1;

    /**
     * Keeps its own copy of the scroll state so onScroll can tell whether the list is moving,
     * since onScroll itself does not receive the state.
     */
    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {
        private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // Same end-of-list test as the detail screen: the list must be idle and its last data
            // entry on screen.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
                L.i("onScrollStateChanged");
                if (flag) {
                    flag = false;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 计算出当前屏幕中最后一个ListItem的索引
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;

            // The loop over visible children runs only while the list is moving.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                for (int i = 0; i < detailLV.getChildCount(); i++) {

                }
            }
        }
    }
}
