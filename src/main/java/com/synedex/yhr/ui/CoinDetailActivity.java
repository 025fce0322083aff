/*
 * Shows a paged list of e-wallet entries between two chosen dates, fetched from a web service in
 * batches of count starting at offset start. initView, the submit button, pull-to-refresh and
 * reaching the list end all issue the same GetEwalletInfo request, and each reply comes back on
 * the main thread through handler. handler appends each batch, advances start and decides whether
 * the loading footer stays. The flags flag and stale coordinate overlapping requests: flag blocks
 * a second scroll-triggered load, and stale drops a reply that belongs to a list that has since
 * been cleared.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.pickerview.TimePickerView;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetEwalletResult;
import com.synedex.yhr.adapter.CoinDetailAdapter;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.L;
import com.victor.loading.rotate.RotateLoading;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coin_detail)
public class CoinDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;
    @ViewInject(R.id.lv_detail)
    private ListView detailLV;
    private CoinDetailAdapter adapter;
    private TimePickerView pvTime;
    /**
     * Loading row shown under the list; it is attached only while the last batch was full, so its
     * presence signals that more pages may exist.
     */
    private LinearLayout footerView;
    /**
     * Adapter index of the last data entry on screen, kept current by onScroll and compared
     * against the adapter size in onScrollStateChanged.
     */
    private int lastItemIndex;
    /**
     * Offset of the next page to request; it is reset to 0 whenever the list is cleared and grows
     * by count after each batch is added.
     */
    private int start = 0;
    private int count = 50;

    /**
     * Every message first stops both spinners and re-arms scroll loading, whatever its code;
     * nothing at all happens while stopHandler is set, or to a stale page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The stale check comes before the stopHandler check, so a stale reply is consumed and
            // the flag cleared even while stopHandler is set.
            if (stale) {
                stale = false;
                return;
            }
            if (!stopHandler) {
                loading.stop();
                refreshLayout.setRefreshing(false);
                flag = true;
                switch (msg.what) {
                    // start is not advanced on failure, so the next scroll or refresh asks for the
                    // same offset again.
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                    case WebServiceAsyncTask.GET_EWALLET_INFO:
                        // For this message code, obj is expected to hold the service result; a
                        // different type would fail the cast here.
                        GetEwalletResult result = (GetEwalletResult) msg.obj;
                        L.d("=======================" + result.ewalletInfos.length
                                + "===============================");
                        // A full batch of count entries keeps the loading footer; a shorter one,
                        // including an empty batch, removes it.
                        if (result.ewalletInfos.length != count) {
                            // A reply shorter than a full batch is taken as the end of the data.
                            detailLV.removeFooterView(footerView);
                        } else {
                            // The count check keeps a second full batch from attaching the same
                            // footer twice.
                            if (detailLV.getFooterViewsCount() == 0)
                                detailLV.addFooterView(footerView);
                        }

                        adapter.addData(Arrays.asList(result.ewalletInfos));
                        // For example, three full batches move start from 0 to 50, 100 and then
                        // 150.
                        start += count;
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
        initToolBar("电子币明细");
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView() {
        // Inflated once and reused, so addFooterView and removeFooterView in handler always
        // operate on the same instance.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding, null);
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        // Each date field keeps its Date as a tag, which seeds the picker, while its formatted
        // text is what is sent to the service.
        startTV.setTag(new Date());
        toTV.setTag(new Date());
        adapter = new CoinDetailAdapter(this);
        detailLV.setAdapter(adapter);
        detailLV.setOnScrollListener(this);
        refreshLayout.setDurations(500, 500);
        refreshLayout.setRefreshing(true);
        // First load for today's range at offset 0, shown with the pull-to-refresh spinner set
        // just above.
        new WebServiceAsyncTask(x.app()).new GetEwalletInfo().execute(handler, getMember().MemberId
                , startTV.getText().toString(), toTV.getText().toString(), start, count);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (startTV.getText().toString().equals("") ||
                        toTV.getText().toString().equals("")) {
                    refreshLayout.setRefreshing(false);
                } else {
                    start = 0;
                    // If a scroll-triggered page is still pending, its reply must not be appended
                    // to the list that is about to be reloaded.
                    stale = !flag;
                    adapter.clearData();
                    new WebServiceAsyncTask(x.app()).new GetEwalletInfo().execute(handler, getMember().MemberId
                            , startTV.getText().toString(), toTV.getText().toString(), start, count);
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
                adapter.clearData();
                // The footer is removed before reloading, so a short first batch never leaves it
                // showing; a full one adds it back in handler.
                if (detailLV.getFooterViewsCount() > 0)
                    detailLV.removeFooterView(footerView);
                start = 0;
                stale = !flag;
                // Submit shows the centre spinner rather than the pull-to-refresh indicator;
                // handler stops both.
                loading.start();
                new WebServiceAsyncTask(x.app()).new GetEwalletInfo().execute(handler, getMember().MemberId
                        , startTV.getText().toString(), toTV.getText().toString(), start, count);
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
                // Picking a date only updates the field; the list reloads on the next submit or
                // refresh.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });
        pvTime.show();
    }

    /**
     * False while a scroll-triggered page request is outstanding; handler sets it back to true on
     * any reply.
     */
    private boolean flag = true;
    /**
     * Set when the list is cleared while a scroll-triggered page is still pending: that reply belongs
     * to the old list and is dropped.
     */
    private boolean stale;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only once scrolling has stopped with the last data entry on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1) {
            L.i("onScrollStateChanged");
            // Clearing flag before the request stops repeated idle events from starting duplicate
            // page loads.
            if (flag) {
                flag = false;
                new WebServiceAsyncTask(x.app()).new GetEwalletInfo().execute(handler, getMember().MemberId
                        , startTV.getText().toString(), toTV.getText().toString(), start, count);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 计算出当前屏幕中最后一个ListItem的索引
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
    }
}
