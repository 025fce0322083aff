/*
 * Home page that shows the member's wallet and product balances, ranks and bulletin list. A
 * refresh is started either by pull-to-refresh or, 250 ms after the fragment is unhidden,
 * programmatically; each fetch calls the home-page web service with the member's id. The result or
 * error comes back as a Message to the handler, which fills the views or shows an error dialog and
 * then stops the refresh indicator.
 */
package com.synedex.yhr.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.widget.PullRefreshLayout;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetHomePageInfoResult;
import com.synedex.yhr.adapter.BulletinAdapter;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.R;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.tv_wallet)
    private TextView walletTV;

    @ViewInject(R.id.tv_coin)
    private TextView coinTV;

    @ViewInject(R.id.tv_management_level)
    private TextView managementLevelTV;

    @ViewInject(R.id.tv_level)
    private TextView levelTV;

    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout refreshLayout;

    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;

    @ViewInject(R.id.lv_bulletin)
    private MyListView bulletinLV;

    @ViewInject(cn.pedant.SweetAlert.R.id.loading)
    private RotateLoading loading;

    /**
     * Handles web service replies by message code: an error or network error opens an error dialog
     * with msg.obj's text, and home-page info fills the views. Whatever the code, the refresh
     * indicator is cleared 500 ms later, so it stops even after a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.GET_HOME_PAGE_INFO:
                    GetHomePageInfoResult result = (GetHomePageInfoResult) msg.obj;
                    initData(result);
                default:
                    break;
            }
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fields are already bound by the injection in BaseFragment.onCreateView, so the refresh
        // layout can be set up before the super call.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        refreshLayout.setDurations(500, 500);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches with the current member's id; the reply arrives later through handler.
                new WebServiceAsyncTask(getActivity()).new GetHomePageInfo().execute(handler, getMember().MemberId);
            }
        });
    }

    private void initData(GetHomePageInfoResult result) {
        // Reveals the content area once data first arrives, if it is still GONE.
        if (contentLL.getVisibility() == View.GONE) {
            contentLL.setVisibility(View.VISIBLE);
        }
        walletTV.setText(FormatTools.getDollarFormatter().format(result.EwalletBalance));
        coinTV.setText(FormatTools.getDollarFormatter().format(result.ProductBalance));
        managementLevelTV.setText(result.MemberRank);
        levelTV.setText(result.JoinInType);
        // A new adapter is set on every refresh, replacing the previous bulletin list.
        bulletinLV.setAdapter(new BulletinAdapter(getActivity(), result.bulletinInfos));
    }

    /**
     * Runs only when hidden state changes, as when the host switches fragments. On becoming
     * visible it sets the shared title, and after 250 ms it shows the refresh spinner and fetches
     * fresh data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            MainActivity.titleTV.setText("首页");
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    new WebServiceAsyncTask(getActivity()).new GetHomePageInfo().execute(handler, getMember().MemberId);
                }
            }, 250);
        }
        super.onHiddenChanged(hidden);
    }
}
