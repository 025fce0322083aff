/*
 * Shows the signed-in member's home page: a bulletin list, the member's level and rank, and three
 * wallet balances, loaded from the web service on a pull-to-refresh or whenever the fragment is
 * shown. Each load is a two-step chain through the shared handler. The home-page request fills
 * most views through initData, which then issues a repurchase-balance request. That reply fills
 * the third wallet line and reveals the scroll view. Errors from either request show a dialog, and
 * every message the handler receives ends by scheduling the refresh spinner to stop.
 */
package com.synedex.yhr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.GetHomePageInfoResult;
import com.synedex.yhr.adapter.Bulletin2Adapter;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.ui.BulletInfoActivity;
import com.synedex.yhr.ui.LoginActivity;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.R;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_home2)
public class HomeFragment2 extends BaseFragment {

    /**
     * Views bound by xUtils injection from these resource ids.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;
    @ViewInject(R.id.scrollView_home2)
    private ScrollView scrollView;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(cn.pedant.SweetAlert.R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.lv_bulletin)
    private MyListView bulletinLV;

    @ViewInject(R.id.tv_name)
    private TextView nameTV;
    @ViewInject(R.id.tv_level)
    private TextView levelTV;
    @ViewInject(R.id.tv_manage_level)
    private TextView manageLevelTV;
    @ViewInject(R.id.tv_wallet1)
    private TextView wallet1TV;
    @ViewInject(R.id.tv_wallet2)
    private TextView wallet2TV;
    @ViewInject(R.id.tv_wallet3)
    private TextView wallet3TV;
    @ViewInject(R.id.tv_upgraded)
    private TextView upgradedTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews dereferences refreshLayout, so the injected views must already exist at this
        // point; it runs before the base class's onViewCreated.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Receives replies from WebServiceAsyncTask on the looper of the thread that built the
     * fragment; msg.what picks the request type and msg.obj carries either the result object or
     * the error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message codes posted by the web service tasks
            switch (msg.what) {
                case WebServiceAsyncTask.GET_HOME_PAGE_INFO:
                    GetHomePageInfoResult result = (GetHomePageInfoResult) msg.obj;
                    // The home-page reply does not end the load: initData starts the
                    // repurchase-balance request, whose reply comes back here as a second message.
                    initData(result);
                    break;
                case WebServiceAsyncTask.GET_REPURCHASE_BALANCE:
                    GetEwalletBalanceResult balanceResult = (GetEwalletBalanceResult) msg.obj;
                    wallet3TV.setText("您的重销积分余额: " + FormatTools.getDollarFormatter().format(balanceResult.EwalletBalance));
                    // The scroll position is reset to the top before the view is revealed, so a
                    // reload always shows the page from its start.
                    scrollView.scrollTo(0, 0);
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                // Both error codes show the same error dialog, using the text carried in msg.obj.
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
            }
            // Reached for every message, matched or not, so the spinner stops 500 ms after the
            // home-page reply even though the balance request it started may still be running.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };


    /**
     * Sets up the pull gesture; each pull re-requests the home-page info for the current member,
     * with the reply going to handler.
     */
    private void initViews() {
        refreshLayout.setDurations(500, 500);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                (new WebServiceAsyncTask(getActivity())).new GetHomePageInfo().execute(handler, getMember().MemberId);
            }
        });
    }


    private void initData(final GetHomePageInfoResult result) {
        // The content block becomes visible on the first successful load and stays visible on
        // later loads.
        if (contentLL.getVisibility() == View.GONE) contentLL.setVisibility(View.VISIBLE);
        bulletinLV.setAdapter(new Bulletin2Adapter(getActivity(), result.bulletinInfos));
        bulletinLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BulletInfoActivity.class);
                // position indexes the same bulletinInfos array the adapter was built from, so the
                // tapped row's entry is passed under the "bulletinInfo" key; the listener captures
                // this load's result and is replaced on the next load.
                intent.putExtra("bulletinInfo", result.bulletinInfos[position]);
                getActivity().startActivity(intent);
            }
        });

        // The name and id come from the stored member, not from the reply; the id is wrapped in
        // full-width parentheses after the name.
        nameTV.setText(getMember().Name + "（" + getMember().MemberId + "）");
        levelTV.setText(result.JoinInType);
        manageLevelTV.setText(result.MemberRank);
        wallet1TV.setText("您的电子币余额：" + FormatTools.getDollarFormatter().format(result.EwalletBalance));
        wallet2TV.setText("您的产品包余额：" + FormatTools.getDollarFormatter().format(result.ProductBalance));
        upgradedTV.setText("距离下一管理级别所差：" + FormatTools.getDollarFormatter().format(result.NextRankAccPGBV));

        (new WebServiceAsyncTask(getActivity())).new GetRepurchaseWalletBalance().execute(handler, getMember().MemberId);
    }

    /**
     * Logout finishes the host activity and starts the login screen from the application context,
     * which needs FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
     */
    @Event(R.id.textView_fragment_home2_logout)
    private void onClick(View v) {
        getActivity().finish();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(x.app(), LoginActivity.class);
        x.app().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown it sets the shared title and, after a 250 ms delay,
        // shows the spinner and reloads the home-page data, so the page is fetched again on every
        // show.
        if (!hidden) {
            MainActivity.titleTV.setText("首页");
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    (new WebServiceAsyncTask(getActivity())).new GetHomePageInfo().execute(handler, getMember().MemberId);
                }
            }, 250);
        }
        super.onHiddenChanged(hidden);
    }

}
