/*
 * Shows a wallet balance and the wallet's detail entries for a date range picked in two date
 * fields, fetching the entries in pages of count. Every request goes out through
 * WebServiceAsyncTask carrying the one handler, which writes the balance, appends each page to the
 * adapter, keeps or removes the footer and advances start. Pull-to-refresh and the submit button
 * clear the list and restart at offset zero, while scrolling to the bottom asks for the next page.
 * The flag and stale fields are shared by the scroll listener, the two reset paths and the
 * handler: they block a second scroll-triggered page request until a reply comes in, and drop that
 * page's reply if a reset happens first.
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
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.GetProductWalletResult;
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
 * 重消钱包信息页面
 */
@ContentView(R.layout.activity_repurchase_wallet_info)
public class RepurchaseWalletInfo extends BaseActivity{

    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;

    @ViewInject(R.id.repurchase_balance)
    private TextView repurchase_bal;
    @ViewInject(R.id.lv_detail)
    private ExpandableLayoutListView detailLV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.tv_start)
    private TextView startTV;
    @ViewInject(R.id.tv_to)
    private TextView toTV;

    private ProductDetailAdapter adapter;
    private LinearLayout footerView;

    /**
     * Position of the last visible adapter row, set by onScroll and compared with the adapter's
     * last index to detect the bottom of the list.
     */
    private int lastItemIndex;
    /**
     * Offset of the next page to request; reset to 0 whenever the list is cleared and advanced by
     * count after each page.
     */
    private int start = 0;
    /**
     * Page size sent with every detail request; the handler also compares each batch's length with
     * it to decide whether more pages may exist.
     */
    private int count = 50;

    /**
     * One handler takes both the balance and the detail results. Any message, errors included,
     * stops both loading indicators and sets flag back to true so another page can be requested.
     * Messages are dropped while stopHandler is set, and so is a stale page.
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
                    case WebServiceAsyncTask.GET_REPURCHASE_BALANCE:// 获取复消钱包余额
                        GetEwalletBalanceResult ewalletBalanceResult = (GetEwalletBalanceResult) msg.obj;

                        repurchase_bal.setText(FormatTools.getDollarFormatter().format(ewalletBalanceResult.EwalletBalance));

                        break;

                    case WebServiceAsyncTask.GET_REPURCHASE_WALLET_INFO:// 获取复消钱包详细信息
                        GetProductWalletResult productWalletResult = (GetProductWalletResult) msg.obj;

                        L.i(productWalletResult.productWalletInfos.length+"==");

                        // The footer stays only when a batch holds count entries; a shorter one, an
                        // empty batch included, removes it. The footer count check keeps the same
                        // footer from being added twice.
                        if (productWalletResult.productWalletInfos.length != count) {
                            detailLV .removeFooterView(footerView);
                        }else{
                            if (detailLV.getFooterViewsCount() == 0){
                                detailLV.addFooterView(footerView);
                            }
                        }

                        // New entries are appended to what the adapter already holds, so both
                        // reset paths call clearAll before asking again from offset 0.
                        adapter .addItems(Arrays.asList(productWalletResult.productWalletInfos));

                        // The offset moves by count, not by the batch length: after a first batch
                        // of 50, start becomes 50 and the next scroll asks for entries from 50 on.
                        start = start + count ;
                        break;

                    case WebServiceAsyncTask.ERROR:// 根据 msg 的类型弹出对话框
                        // Both error kinds show msg.obj's text in an error dialog; start and the
                        // list stay as they were, so scrolling again requests the same page.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("重消积分明细");
        initView();
    }

    private void initView() {
        // The balance is fetched once, here, next to the first detail page; neither refresh nor
        // submit requests it again.
        new WebServiceAsyncTask(this).new GetRepurchaseWalletBalance().execute(handler, getMember().MemberId);

        // One footer instance is inflated and reused; the handler and the submit button add or
        // remove this same view, and the footer-count checks depend on that.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer_loadding,null);


        // Both ends of the range start at today. The text is what goes into each request, while
        // the tag keeps the Date the picker opens on.
        startTV.setText(FormatTools.getDateFormat().format(new Date()));
        toTV.setText(FormatTools.getDateFormat().format(new Date()));
        startTV.setTag(new Date());
        toTV.setTag(new Date());

        adapter = new ProductDetailAdapter(this);

        detailLV.setOnScrollListener(new OnExpandableLayoutScrollListener());
        detailLV.setAdapter(adapter);

        refreshLayout.setDurations(500, 500);
        // Shows the pull spinner for the first load; the handler turns it off when any reply
        // arrives.
        refreshLayout.setRefreshing(true);

        // First page: offset 0 and count entries for today's range.
        new WebServiceAsyncTask(x.app()).new GetRepurchaseWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);

            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // With either date text empty no request is sent, so the spinner is stopped
                    // here because no reply would stop it.
                    if (!startTV.getText().toString().equals("") && !toTV.getText().toString().equals("")) {
                        adapter .clearAll();

                        start = 0 ;
                        // flag is false only while a scroll-triggered page is pending, so this
                        // marks that reply stale before the list is refilled.
                        stale = !flag;

                        new WebServiceAsyncTask(x.app()).new GetRepurchaseWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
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

                    // A fresh query starts without the footer; the handler puts it back only if
                    // the first batch is full.
                    if (detailLV.getFooterViewsCount()>0){
                        detailLV.removeFooterView(footerView);
                    }

                    start = 0 ;
                    stale = !flag;
                    // Submit shows the rotating indicator rather than the pull spinner; the
                    // handler stops both when the reply arrives.
                    loading.start();
                    new WebServiceAsyncTask(x.app()).new GetRepurchaseWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
                break;
            case R.id.tv_start:
                // Both date fields open the same picker, which writes the chosen date back to the
                // tapped view.
                showTimePicker((TextView) v);
                break;
            case R.id.tv_to:
                showTimePicker((TextView) v);

                break;
        }
    }

    /**
     * 时间选择器
     * @param dateTV
     */
    private void showTimePicker(final TextView dateTV) {
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Years run from twenty before the current one through the current one: with current year
        // Y, the picker offers Y-20 to Y.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // The tag holds the Date set in initView or by the last selection, so the picker opens on
        // the field's current date.
        pvTime.setTime((Date) dateTV.getTag());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Tag and text change together: the text becomes the next query value and the tag
                // seeds the next picker.
                dateTV.setTag(date);
                dateTV.setText(FormatTools.getDateFormat().format(date));
            }
        });

        pvTime.show();
    }


    /**
     * True when no scroll-triggered page request is waiting. The scroll listener clears it before
     * sending one, and the handler sets it again on any reply, error included, so a failed page
     * can be retried by scrolling.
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
         * Last state passed to onScrollStateChanged, read by onScroll.
         */
        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // Load more fires only when scrolling has come to rest with lastItemIndex on the
            // adapter's last row.
            if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == adapter.getCount() - 1){
                // 加载更多功能的代码
                L.i("onScrollStateChanged");
                if (flag) {

                    flag = false;
                    new WebServiceAsyncTask(x.app()).new GetRepurchaseWalletInfo().execute(handler, getMember().MemberId, startTV.getText().toString(), toTV.getText().toString(), start, count);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The second minus one leaves out the footer row: with 50 entries and the footer as
            // the last visible row, firstVisibleItem 41 and visibleItemCount 10 give 41 + 10 - 2 =
            // 49, which equals adapter.getCount() - 1 and so triggers a load.
            lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// 这里注意要减1

            if (scrollState != SCROLL_STATE_IDLE) {
                for (int i = 0; i < detailLV.getChildCount(); i++) {
                }
            }
        }

    }
}
