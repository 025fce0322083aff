/*
 * Shows the confirmation step of an upgrade purchase and submits it through the web service along
 * with the second-level password the user enters. initViews reads the launching intent's extras
 * once to fill the screen and to compute totalPv, totalPrice and pInfo. savePurchase reads the
 * extras again for branch, bonus date, delivery and shipping fields, and sends those three
 * computed values unchanged. Both the balance request and the save request report to one Handler.
 * It stops the spinner, restores the inputs and, when the save returns Status "TRUE", animates the
 * success panel in and broadcasts LevelUpActivity.CLOSE_SHOP_NOW.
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

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.google.gson.Gson;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.webservice.entity.SavePurchaseResult;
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

@ContentView(R.layout.activity_level_up_confirm)
public class LevelUpConfirmActivity extends BaseActivity {
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.tv_member_id)
    private TextView memberIdTV;
    @ViewInject(R.id.et_balance)
    private EditText balanceET;
    @ViewInject(R.id.tv_trx_date)
    private TextView trxDateTV;
    @ViewInject(R.id.tv_bonus_date)
    private TextView bonusDateTV;
    @ViewInject(R.id.tv_total_pv)
    private TextView totalPvTV;
    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceTV;
    @ViewInject(R.id.et_epin)
    private EditText epinET;
    @ViewInject(R.id.et_remark)
    private EditText remarkET;
    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;
    @ViewInject(R.id.tv_pop_price)
    private TextView popPriceTV;
    @ViewInject(R.id.tv_pop_pv)
    private TextView popPvTV;
    @ViewInject(R.id.lv_shop_info)
    private MyListView shopInfoLV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.tv_logistics_costs)
    private TextView logisticsCostsTV;

    /**
     * Both totals start at zero and are summed only in initViews. For items with Bv 50 × quantity
     * 2 and Bv 30 × quantity 1, totalPv becomes 130.
     */
    private double totalPv;
    /**
     * This is the discounted subtotal plus any delivery fee. savePurchase sends it through
     * String.valueOf, so the server gets the raw double (for example "560.0") rather than the
     * formatted text on screen.
     */
    private double totalPrice;

    /**
     * Holds one entry per sales item, with the item id as a string and its quantity. It is
     * serialized with Gson into the save request.
     */
    private List<PurchaseItemInfo> pInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("确认页面");
        initViews();
        loading.start();
        // Loading stays on until the handler receives any message. The reply replaces the balance
        // passed in.
        new WebServiceAsyncTask(this).new GetEwalletBalance().execute(handler, getMember().MemberId);
    }

    private void initViews() {
        // Expects the extras EwalletBalance, bonusDate, a serializable List<SalesItemInfo> under
        // "SalesItem" and deliveryOption. The balance shown here is only a placeholder until the
        // balance reply arrives.
        Bundle bundle = getIntent().getExtras();
        //余额
        balanceET.setText(FormatTools.getDollarFormatter().format(bundle.getDouble("EwalletBalance")));
        //会员
        memberIdTV.setText(getMember().MemberId);
        //交易日期
        trxDateTV.setText(FormatTools.getDateFormat().format(new Date()));
        //奖励日期
        bonusDateTV.setText(bundle.getString("bonusDate"));
        //购物信息
        List<SalesItemInfo> salesItemInfos = (List<SalesItemInfo>) bundle.getSerializable("SalesItem");
        shopInfoLV.setAdapter(new ShopNowConfirmAdapter(this, salesItemInfos));

        pInfo = new ArrayList<>();
        for (SalesItemInfo si : salesItemInfos) {
            totalPv += (si.Bv * si.quantity);
            // The price counts the discount factor. For example, Price 300, quantity 2 and
            // Discount 0.9 add 540 to totalPrice.
            totalPrice += (si.Price * si.quantity * si.Discount);
            pInfo.add(new PurchaseItemInfo(String.valueOf(si.Id), si.quantity));
        }

        // The fee depends on the discounted subtotal. 540 with delivery "Y" becomes 560, while a
        // subtotal of exactly 1000 or more, or any other delivery option, gets no fee. The fee
        // label and value are made visible only in this branch.
        if (bundle.getString("deliveryOption").equals("Y") && totalPrice < 1000) {
            logisticsCostsTV.setText("20.00");
            totalPrice += 20.00;
            findViewById(R.id.logistics_costs).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logistics_costs).setVisibility(View.VISIBLE);
        }

        //合计
        totalPvTV.setText(FormatTools.getDollarFormatter().format(totalPv));
        totalPriceTV.setText(FormatTools.getDollarFormatter().format(totalPrice));

        // Touching the content area makes the container focusable and moves focus onto it, taking
        // focus off the text fields. Returning false lets the touch continue to other handlers.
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

    @Event({R.id.btn_back,
            R.id.btn_confirm,
            R.id.btn_submit})
    private void onClick(View v) {
        // The keyboard is closed for every registered button before the switch runs.
        KeyBoardUtils.closeKeyboard(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // The password is not trimmed, so text made only of spaces passes this check. The
                // inputs are disabled before the request, so a second tap cannot send another save
                // until the handler re-enables them.
                if (!TextUtils.isEmpty(epinET.getText().toString())) {
                    setEnabled(false);
                    savePurchase();
                } else {
                    epinET.requestFocus();
                    epinET.setError("请输入二级密码");
                }
                break;
        }
    }

    private void savePurchase() {
        loading.start();
        final Bundle bundle = getIntent().getExtras();
        // These defaults apply when delivery is not "Y". The "0" ids keep the Integer.parseInt
        // calls below supplied with numbers.
        String ShipAddress = "";
        String BuyerCountryCode = "";
        String BuyerStateId = "0";
        String BuyerCityId = "0";
        String BuyerDistrictId = "0";
        String BranchLocationId = bundle.getString("BranchLocationId");
        String bonusDate = bundle.getString("bonusDate");
        String deliveryOption = bundle.getString("deliveryOption");
        String memberId = getMember().MemberId;
        // The acting member and the buyer are the same logged-in member.
        String doneBy = getMember().MemberId;
        String upgradeJoinInType = bundle.getString("upgradeJoinInType");

        if (deliveryOption.equals("Y")) {
            ShipAddress = bundle.getString("ShipAddress");
            BuyerCountryCode = bundle.getString("BuyerCountryCode");
            BuyerStateId = bundle.getString("BuyerStateId");
            BuyerCityId = bundle.getString("BuyerCityId");
            BuyerDistrictId = bundle.getString("BuyerDistrictId");
        }

        // The arguments are positional for SaveUpgradePurchase, so their order must match what it
        // expects. The transaction date sent is the formatted text set in initViews, not a fresh
        // date.
        new WebServiceAsyncTask(x.app()).new SaveUpgradePurchase()
                .execute(handler,
                        memberId,
                        trxDateTV.getText().toString(),
                        bonusDate,
                        String.valueOf(totalPrice),
                        String.valueOf(totalPv),
                        remarkET.getText().toString(),
                        doneBy,
                        deliveryOption,
                        BranchLocationId,
                        ShipAddress,
                        BuyerCountryCode,
                        Integer.parseInt(BuyerStateId),
                        Integer.parseInt(BuyerCityId),
                        Integer.parseInt(BuyerDistrictId),
                        new Gson().toJson(pInfo),
                        epinET.getText().toString(),
                        upgradeJoinInType);
    }

    /**
     * Only the password, the remark and the submit button are toggled. The balance field is left
     * as it is.
     */
    private void setEnabled(boolean enabled) {
        epinET.setEnabled(enabled);
        remarkET.setEnabled(enabled);
        findViewById(R.id.btn_submit).setEnabled(enabled);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loading is reset on every message, whatever its code, and the inputs on every one but
            // the balance reply, which may come while a save is pending.
            if (!stopHandler) {
                loading.stop();
                if (msg.what != WebServiceAsyncTask.GET_EWALLET_BALANCE) {
                    setEnabled(true);
                }
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_EWALLET_BALANCE:
                        // The server balance overwrites the figure that came in the intent.
                        GetEwalletBalanceResult bResult = (GetEwalletBalanceResult) msg.obj;
                        balanceET.setText(FormatTools.getDollarFormatter().format(bResult.EwalletBalance));
                        break;
                    case WebServiceAsyncTask.SAVE_UPGRADE_PURCHASE:
                        SavePurchaseResult sResult = (SavePurchaseResult) msg.obj;
                        // Only Status "TRUE" shows the success panel. Other statuses leave the
                        // form enabled with an error.
                        if (sResult.Status.equals("TRUE")) {
                            successLL.setVisibility(View.VISIBLE);
                            popPriceTV.setText(FormatTools.getDollarFormatter().format(sResult.GrandTotal));
                            popPvTV.setText(FormatTools.getDollarFormatter().format(sResult.TotalPV));
                            BaseAnimatorSet mBasIn = new BounceEnter();
                            mBasIn.setAnimation(successLL);
                            mBasIn.playOn(successLL);

                            // Sent through the application context, so any receiver registered for
                            // this action gets it even though this screen stays open.
                            x.app().sendBroadcast(new Intent(LevelUpActivity.CLOSE_SHOP_NOW));
                        } else {
                            showInfoDialog(getResText(R.string.error), "提交失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        }
                        break;
                    case WebServiceAsyncTask.ERROR:
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        // Both error kinds show the text of msg.obj as the dialog message.
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing the field does not remove messages already queued. Those still reach the
        // handler object, where the stopHandler check decides whether they take effect.
        handler = null;
        super.onDestroy();
    }


}
