/*
 * Wallet menu of eight rows covering coin details, transfer, withdrawal, reload and listing, the
 * repurchase wallet, product details and payment details. A click maps the row id to its activity
 * class and starts that activity from the application context. Showing the fragment writes its
 * title into MainActivity's shared title view.
 */
package com.synedex.yhr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synedex.yhr.ui.CoinDetailActivity;
import com.synedex.yhr.ui.CoinListingActivity;
import com.synedex.yhr.ui.CoinReloadActivity;
import com.synedex.yhr.ui.CoinTransferActivity;
import com.synedex.yhr.ui.CoinWithdrawActivity;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.PaymentDetailActivity;
import com.synedex.yhr.ui.ProductDetailActivity;
import com.synedex.yhr.ui.R;
import com.synedex.yhr.ui.RepurchaseWalletInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.fragment_wallet)
public class WalletFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Event({R.id.ll_coin_detail, R.id.ll_coin_transfer, R.id.ll_coin_withdraw, R.id.ll_repurchase_wallet, R.id.ll_coin_listing, R.id.ll_coin_reload, R.id.ll_product_detail, R.id.ll_payment_detail})
    private void onClick(View v) {
        Intent intent = new Intent();
        // Needed because x.app() supplies the application context, and starting an activity from a
        // non-activity context requires a new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cases are in a different order from the @Event list, but all eight bound ids are
        // covered, so every click ends with a target set. Adding an id to the annotation without a
        // case here would leave the intent with no target class.
        switch (v.getId()) {
            case R.id.ll_coin_detail:
                intent.setClass(x.app(), CoinDetailActivity.class);
                break;
            case R.id.ll_coin_transfer:
                intent.setClass(x.app(), CoinTransferActivity.class);
                break;
            case R.id.ll_coin_withdraw:
                intent.setClass(x.app(), CoinWithdrawActivity.class);
                break;
            case R.id.ll_coin_listing:
                intent.setClass(x.app(), CoinListingActivity.class);
                break;
            case R.id.ll_payment_detail:
                intent.setClass(x.app(), PaymentDetailActivity.class);
                break;
            case R.id.ll_coin_reload:
                intent.setClass(x.app(), CoinReloadActivity.class);
                break;
            case R.id.ll_product_detail:
                intent.setClass(x.app(), ProductDetailActivity.class);
                break;
            case R.id.ll_repurchase_wallet:
                intent.setClass(x.app(), RepurchaseWalletInfo.class);
                break;
        }
        x.app().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a show transition updates the title; hiding leaves it to the fragment that becomes
        // visible.
        if (!hidden) {
            MainActivity.titleTV.setText("钱包");
        }
        super.onHiddenChanged(hidden);
    }
}
