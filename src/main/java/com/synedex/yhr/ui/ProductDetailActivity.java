/*
 * Shows a member's product wallet entries between two chosen dates as a paged, expandable list.
 * Each page is fetched by WebServiceAsyncTask, which reports back through the handler; the handler
 * appends rows, advances the offset and decides whether the loading footer stays. A fresh query
 * from the submit button or pull-to-refresh clears the list and restarts at offset zero. Reaching
 * the end of the list while idle fetches the next page. The flag and stale fields coordinate these
 * paths so that a scroll page still pending during a reset is discarded.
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
import com.synedex.webservice.entity.GetProductWalletResult;
import com.synedex.yhr.R;
import com.synedex.yhr.adapter.ProductDetailAdapter;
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
 * 产品包明细
 */
@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity {

    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;

    @ViewInject(R.id.lv_detail)
    private ExpandableLayoutListView detailLV;

    @ViewInject(R.id.tv_start)
    private TextView startTV;

    @ViewInject(R.id.tv_to)
    private TextView toTV;

    @ViewInject(R.id.loading)
    private RotateLoading loading;

    private TimePickerView pvTime;

    private ProductDetailAdapter adapter;

    /**
     * Index of the last visible data row, with the footer excluded; it is compared with the
     * adapter size to detect that the end has been reached.
     */
    private int lastItemIndex;

    /**
     * Offset and page size sent with each request; start grows by count after each page arrives,
     * so successive pages ask for rows 0 to 49, 50 to 99 and so on.
     */
    private int start = 0, count = 50;

    /**
     * Inflated once in initView and then attached or detached as pages arrive; while it is
     * attached, more rows may follow.
     */
    private LinearLayout footerView;

    /**
     * Created along with the activity, so it runs on the main thread and can update views directly
     * when the async task posts its result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored while stopHandler is set, and a stale page is dropped. Otherwise
            // any reply, success or error, stops both spinners and re-enables scroll paging.
            if (stale) {
                // Reset so that only the one pending reply is dropped; the next message is handled
                // normally.
                stale = false;
                return;
            }
            if (!stopHandler) {
                loading.stop();
                refreshLayout.setRefreshing(false);
                flag = true;
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_PRODUCT_WALLET_INFO:
                        GetProductWalletResult result = (GetProductWalletResult) msg.obj;
                        L.i(result.productWalletInfos.length + "==");
                        // The footer stays only while a page returns count entries, and it is
                        // re-added only when absent so the list never holds two copies.
                        if (result.productWalletInfos.length != count)
                            detailLV.removeFooterView(footerView);
                        else if (detailLV.getFooterViewsCount() == 0)
                            detailLV.addFooterView(footerView);
                        adapter.addItems(Arrays.asList(result.productWalletInfos));
                        // With count 50, a full first page moves start from 0 to 50, so the next
                        // scroll request asks for rows 50 to 99.
                        start += count;
                        break;
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("产品包明细");
        initView();
    }

    private void initView() {
        // Inflated without a parent so it can be passed to addFooterView; the same instance is
        // kept so it can later be removed.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));

        // The tags hold the Date behind each label, which showTimePicker uses to open at the
        // current choice; both default to today.
        startTV.setTag(new Date());
        toTV.setTag(new Date());

        adapter = new ProductDetailAdapter(this);
        detailLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        detailLV.setAdapter(adapter);
        refreshLayout.setDurations(500, 500);
        // Shows the pull spinner for the first load; the handler stops it when any reply arrives.
        refreshLayout.setRefreshing(true);
        new WebServiceAsyncTask(x.app()).new GetProductWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner must be cleared here because no request is sent, so no reply will
                // reach the handler to stop it.
                if (startTV.getText().toString().equals("") || toTV.getText().toString().equals("")) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                adapter.clearAll();
                start = 0;
                // If a scroll page is still pending (flag false), its reply must not land in the
                // cleared list, so it is marked stale and the handler drops the next message.
                stale = !flag;
                new WebServiceAsyncTask(x.app()).new GetProductWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
            }
        });
    }

    @Event({R.id.tv_start, R.id.tv_to, R.id.btn_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (startTV.getText().toString().equals("") || toTV.getText().toString().equals(""))
                    return;
                adapter.clearAll();
                // With the footer removed, it comes back only if the first page of the new query
                // is full.
                if (detailLV.getFooterViewsCount() > 0)
                    detailLV.removeFooterView(footerView);
                start = 0;
                stale = !flag;
                // On this path the centre spinner is used instead of the pull spinner; the handler
                // stops both.
                loading.start();
                new WebServiceAsyncTask(x.app()).new GetProductWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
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
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The allowed years span the current year and the twenty years before it.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // Opens at the Date stored in the label's tag, so a reopened picker shows the last choice.
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Tag and text are updated together so the Date and its shown form stay in step;
                // requests read the text.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }


    private Integer position = -1;
    /**
     * True when no scroll-triggered page is outstanding; it is cleared before such a request and
     * set again by the handler on any reply, so only one scroll fetch runs at a time.
     */
    private boolean flag = true;
    /**
     * Set when the list is cleared while a scroll-triggered page is still pending: that reply belongs
     * to the old list and is dropped.
     */
    private boolean stale;

    /**
     * Loads the next page once scrolling stops with the last data row visible.
     */
    public class OnExpandableLayoutScrollListener implements AbsListView.OnScrollListener {
        private int scrollState;

        public OnExpandableLayoutScrollListener() {
            this.scrollState = SCROLL_STATE_IDLE;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // Checking only on the idle state sends one request when scrolling stops, rather than
            // one per scroll frame.
            if (scrollState == SCROLL_STATE_IDLE &&
                    lastItemIndex == adapter.getCount() - 1) {
                L.i("onScrollStateChanged");
                // Ignores the trigger while a previous scroll fetch is still pending.
                if (flag) {
                    flag = false;
                    new WebServiceAsyncTask(x.app()).new GetProductWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);

                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: a first visible index of 40 with 11 visible children, the last being the
            // footer, gives 40 + 11 - 1 - 1 = 49, the last index of a 50-row adapter.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - (1);// 减1的原因是因为上面添加FootView的原因
            if (scrollState != SCROLL_STATE_IDLE) {
                for (int i = 0; i < detailLV.getChildCount(); ++i) {

                }
            }
        }

    }

}
