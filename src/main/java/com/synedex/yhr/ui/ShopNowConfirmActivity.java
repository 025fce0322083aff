/*
 * Shows a purchase confirmation built from the intent extras (wallet balance, bonus date, delivery
 * choice and a serialized list of sales items) and submits it. initViews fills the labels and
 * computes totalPrice, totalPv and pInfo, which savePurchase later reuses, so it must run before
 * any submit. Submitting needs a non-empty second-level password. The form is then locked and the
 * request goes through WebServiceAsyncTask, whose outcome comes back as a Message to handler. On
 * success a bounce-animated summary panel appears and a broadcast tells ShopNowActivity to close.
 */
package com.synedex.yhr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.google.gson.Gson;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.webservice.entity.SavePurchaseResult;
import com.synedex.yhr.R;
import com.synedex.yhr.adapter.ShopNowConfirmAdapter;
import com.synedex.yhr.model.PurchaseItemInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shop_now_confirm)
public class ShopNowConfirmActivity extends BaseActivity {

    @ViewInject(R.id.loading)
    private RotateLoading loading;
    //ll
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;
    //et
    @ViewInject(R.id.et_balance)
    private EditText balanceET;
    @ViewInject(R.id.et_epin)
    private EditText epinET;
    @ViewInject(R.id.et_remark)
    private EditText remarkET;
    //tv
    @ViewInject(R.id.tv_member_id)
    private TextView memberIdTV;
    @ViewInject(R.id.tv_bonus_date)
    private TextView bonusDateTV;
    @ViewInject(R.id.tv_trx_date)
    private TextView trxDateTV;
    @ViewInject(R.id.tv_total_pv)
    private TextView totalPvTV;
    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceTV;
    @ViewInject(R.id.tv_logistics_costs)
    private TextView logisticsCostsTV;
    @ViewInject(R.id.tv_pop_price)
    private TextView popPriceTV;
    @ViewInject(R.id.tv_pop_pv)
    private TextView popPvTV;

    @ViewInject(R.id.lv_shop_info)
    private MyListView shopInfoLV;

    /**
     * Running totals built once in initViews and sent as strings with the purchase; totalPrice
     * includes any delivery fee.
     */
    private double totalPrice;
    private double totalPv;
    /**
     * One entry per sales item (id as string, quantity), serialized to JSON with Gson when saving.
     */
    private List<PurchaseItemInfo> pInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolBar("确认页面");

        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();

        balanceET.setText(FormatTools.getDollarFormatter().format(bundle.getDouble("EwalletBalance")));
        memberIdTV.setText(getMember().MemberId);
        trxDateTV.setText(FormatTools.getDateFormat().format(new Date()));
        bonusDateTV.setText(bundle.getString("bonusDate"));

        // Each item adds quantity × Bv to the PV total and quantity × Price × Discount to the
        // price total, e.g. 2 × 50 × 0.9 adds 90.
        List<SalesItemInfo> sInfo = (List<SalesItemInfo>) bundle.getSerializable("SalesItem");
        shopInfoLV.setAdapter(new ShopNowConfirmAdapter(this, sInfo));
        // Rebuilt from scratch here. Because the totals are only ever added to, calling initViews
        // twice would double them.
        pInfo = new ArrayList<>();
        for (SalesItemInfo si : sInfo) {
            totalPv += si.quantity * si.Bv;
            totalPrice += si.quantity * si.Price * si.Discount;
            pInfo.add(new PurchaseItemInfo(String.valueOf(si.Id), si.quantity));
        }

        // Delivery orders under 1000 carry a flat 20 fee that is shown and folded into the total,
        // e.g. 950 becomes 970. An order of exactly 1000 pays no fee.
        if (bundle.getString("deliveryOption").equals("Y") && totalPrice < 1000) {
            logisticsCostsTV.setText("20.00");
            totalPrice += 20;
            findViewById(R.id.logistics_costs).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logistics_costs).setVisibility(View.VISIBLE);
        }

        totalPvTV.setText(FormatTools.getDollarFormatter().format(totalPv));
        totalPriceTV.setText(FormatTools.getDollarFormatter().format(totalPrice));

        // Touching the container moves focus onto it, taking focus off the text fields. Returning
        // false lets the touch keep propagating.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();

                return false;
            }
        });
    }


    /**
     * Bound by xUtils to the three buttons. The keyboard is closed first whichever button was
     * pressed.
     */
    @Event(value = {R.id.btn_back, R.id.btn_submit, R.id.btn_finish})
    private void onClick(View view) {
        KeyBoardUtils.closeKeyboard(view, this);
        switch (view.getId()) {
            case R.id.btn_submit:
                if (TextUtils.isEmpty(epinET.getText().toString())) {
                    epinET.requestFocus();
                    epinET.setError("请输入二级密码");
                } else {
                    // Inputs and the submit button stay disabled until handler receives a result,
                    // so a second request can't be sent while one is pending.
                    setEnabled(false);
                    savePurchase();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_finish:
                break;
        }
    }

    private void savePurchase() {
        loading.start();
        Bundle bundle = getIntent().getExtras();
        // Pickup defaults: an empty address and "0" ids, so the Integer.parseInt calls below still
        // succeed when no delivery data was passed.
        String ShipAddress = "";
        String BuyerCountryCode = "";
        String BuyerStateId = "0";
        String BuyerCityId = "0";
        String BuyerDistrictId = "0";
        String BranchLocationId = bundle.getString("BranchLocationId");
        String bonusDate = bundle.getString("bonusDate");
        String deliveryOption = bundle.getString("deliveryOption");
        String MemberId = getMember().MemberId;
        String DoneBy = getMember().MemberId;

        // Address fields come from the extras only for delivery orders. Their id strings must be
        // numeric or parseInt throws NumberFormatException.
        if (deliveryOption.equals("Y")) {
            ShipAddress = bundle.getString("ShipAddress");
            BuyerCountryCode = bundle.getString("BuyerCountryCode");
            BuyerStateId = bundle.getString("BuyerStateId");
            BuyerCityId = bundle.getString("BuyerCityId");
            BuyerDistrictId = bundle.getString("BuyerDistrictId");
        }
        // The result is posted to handler. The transaction date is the one displayed, captured
        // when the screen was built rather than at submit time.
        new WebServiceAsyncTask(x.app()).new SavePurchase().execute(handler,
                MemberId,
                trxDateTV.getText().toString(),
                bonusDate,
                String.valueOf(totalPrice),
                String.valueOf(totalPv),
                remarkET.getText().toString(),
                DoneBy,
                deliveryOption,
                BranchLocationId,
                ShipAddress,
                BuyerCountryCode,
                Integer.parseInt(BuyerStateId),
                Integer.parseInt(BuyerCityId),
                Integer.parseInt(BuyerDistrictId),
                new Gson().toJson(pInfo),
                epinET.getText().toString());
    }

    /**
     * Locks or unlocks only what the user can change: password, remark and submit. The balance
     * field is not touched.
     */
    private void setEnabled(boolean b) {
        epinET.setEnabled(b);
        remarkET.setEnabled(b);
        findViewById(R.id.btn_submit).setEnabled(b);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the inherited stopHandler flag is set, late results are dropped without
            // touching any views.
            if (stopHandler) {
                return;
            }
            // Every result, success or failure, stops the spinner and re-enables the form.
            loading.stop();
            setEnabled(true);
            switch (msg.what) {
                case WebServiceAsyncTask.SAVE_PURCHASE://提交
                    SavePurchaseResult sResult = (SavePurchaseResult) msg.obj;
                    // Only the exact string "TRUE" counts as success. Any other status shows a
                    // generic failure dialog.
                    if (sResult.Status.equals("TRUE")) {
                        successLL.setVisibility(View.VISIBLE);
                        // The summary shows the server's GrandTotal and TotalPV rather than the
                        // locally computed totals.
                        popPriceTV.setText(FormatTools.getDollarFormatter().format(sResult.GrandTotal));
                        popPvTV.setText(FormatTools.getDollarFormatter().format(sResult.TotalPV));
                        BounceEnter mBasIn = new BounceEnter();
                        mBasIn.setAnimation(successLL);
                        mBasIn.playOn(successLL);

                        // Sent through the application context so ShopNowActivity can close
                        // itself.
                        x.app().sendBroadcast(new Intent(ShopNowActivity.CLOSE_SHOP_NOW));
                    } else {
                        showInfoDialog(getResText(R.string.error), "提交失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    }
                    break;
                case WebServiceAsyncTask.ERROR:
                    // For both error kinds, the message object's text is shown as the dialog body.
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
