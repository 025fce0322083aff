/*
 * Builds a confirmation screen for a redemption order from the launching Intent's extras and
 * submits it as a SaveRedemption request. initViews sums PV and price over the sales items into
 * totalPv, totalPrice and pInfo, which the two wallet watchers and savePurchase later read, so it
 * must run before either. The two wallet fields split totalPrice: typing into the focused one
 * fills the other with the remainder. Submitting checks the inputs, locks the form and sends the
 * request. handler receives the reply, unlocks the form and shows either an error dialog or the
 * success overlay.
 */
package com.synedex.yhr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.synedex.yhr.tools.L;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gift_confirm)
public class GiftConfirmActivity extends BaseActivity {

    @ViewInject(R.id.et_epin)
    private EditText epinET;
    @ViewInject(R.id.et_remark)
    private EditText remarkET;
    @ViewInject(R.id.tv_logistics_costs)
    private TextView logisticsCostsTV;
    @ViewInject(R.id.tv_member_id)
    private TextView memberIdTV;
    @ViewInject(R.id.tv_trx_date)
    private TextView trxDateTV;
    @ViewInject(R.id.tv_bonus_date)
    private TextView bonusDateTV;
    @ViewInject(R.id.tv_total_pv)
    private TextView totalPvTV;
    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceTV;
    @ViewInject(R.id.tv_pop_pv)
    private TextView popPvTV;
    @ViewInject(R.id.tv_pop_price)
    private TextView popPriceTV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;
    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;
    @ViewInject(R.id.lv_shop_info)
    private MyListView shopInfoLV;
    @ViewInject(R.id.et_product_wallet_Balance)
    private EditText productWalletBalanceET;
    @ViewInject(R.id.et_ewallet_balance)
    private EditText ewalletBalanceET;
    @ViewInject(R.id.et_balance)
    private EditText balanceET;
    /**
     * Sum of quantity times Bv over the sales items; it starts at 0, is only added to in
     * initViews, and is then shown and sent as the order's PV.
     */
    private double totalPv;
    /**
     * Sum of quantity times Price times Discount, plus 20 when the delivery fee applies; it caps
     * what either wallet field may hold and is sent as the order total.
     */
    private double totalPrice;
    /**
     * One PurchaseItemInfo per sales item, built from its Id as text and its quantity, and sent as
     * Gson JSON in savePurchase.
     */
    private List<PurchaseItemInfo> pInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("确认页面");
        initViews();

    }
    private void initViews() {
        // The launching Intent must carry these extras: the two wallet balances, "bonusDate",
        // "SalesItem" and "deliveryOption", plus the branch and shipping values that savePurchase
        // reads later.
        Bundle bundle = getIntent().getExtras();

        balanceET.setText("产品包:" + FormatTools.getDollarFormatter().format(bundle.getDouble("ProductWalletBalance"))
                + "   电子币:" + FormatTools.getDollarFormatter().format(bundle.getDouble("EwalletBalance")));
        memberIdTV.setText(getMember().MemberId);
        // Today's date in FormatTools' date format; savePurchase sends this same text as the
        // transaction date.
        trxDateTV.setText(FormatTools.getDateFormat().format(new Date()));
        bonusDateTV.setText(bundle.getString("bonusDate"));
        // Unchecked cast: "SalesItem" must hold a serializable List of SalesItemInfo, and the same
        // list feeds both the adapter and the totals below.
        List<SalesItemInfo> salesItemInfos = (List<SalesItemInfo>) bundle.getSerializable("SalesItem");
        shopInfoLV.setAdapter(new ShopNowConfirmAdapter(GiftConfirmActivity.this, salesItemInfos));
        pInfo = new ArrayList<>();
        for (SalesItemInfo si : salesItemInfos) {
            // Example: quantity 2, Bv 10, Price 50 and Discount 0.9 add 20 to totalPv and 90 to
            // totalPrice.
            totalPv += (si.quantity * si.Bv);
            totalPrice += (si.quantity * si.Price * si.Discount);
            pInfo.add(new PurchaseItemInfo(String.valueOf(si.Id), si.quantity));
        }
        // The fee applies only for deliveryOption "Y" with a subtotal below 1000: a subtotal of
        // 980 becomes 1000, while exactly 1000 pays nothing extra and the fee rows stay as the
        // layout set them.
        if (bundle.getString("deliveryOption").equals("Y") && totalPrice < 1000) {
            logisticsCostsTV.setText("20.00");
            totalPrice += 20;
            findViewById(R.id.logistics_costs).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logistics_costs).setVisibility(View.VISIBLE);

        }
        totalPvTV.setText(FormatTools.getDollarFormatter().format(totalPv));
        totalPriceTV.setText(FormatTools.getDollarFormatter().format(totalPrice));
        // Touching the content area moves focus onto the container, taking it off the wallet
        // fields; returning false lets the touch carry on to its normal handling.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                return false;
            }
        });
        // watcher1 reacts to the e-wallet field and fills the product-wallet field; watcher2 does
        // the reverse.
        final MyTextWatcher watcher1 = new MyTextWatcher(ewalletBalanceET, productWalletBalanceET);
        final MyTextWatcher watcher2 = new MyTextWatcher(productWalletBalanceET, ewalletBalanceET);

        // Only the focused field keeps its watcher. If the other watcher stayed attached, each
        // automatic fill would fire it, and the two fields would keep rewriting each other.
        ewalletBalanceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ewalletBalanceET.addTextChangedListener(watcher1);
                    productWalletBalanceET.removeTextChangedListener(watcher2);
                }
            }
        });

        productWalletBalanceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    productWalletBalanceET.addTextChangedListener(watcher2);
                    ewalletBalanceET.removeTextChangedListener(watcher1);
                }
            }
        });
    }

    /**
     * 自动和填写输入
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * inputET is the field being typed in; autoET receives totalPrice minus its value.
         */
        private EditText inputET, autoET;

        public MyTextWatcher(EditText e1, EditText e2) {
            inputET = e1;
            autoET = e2;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // 限制最多两位小数
            if (s.toString().contains(".")) {
                // Example: "1.234" has three digits after the dot and becomes "1.23"; setText
                // fires this watcher again with the shortened text.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    inputET.setText(s);
                    inputET.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." and the cursor is placed after it.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                inputET.setText(s);
                inputET.setSelection(2);
            }

            // A leading zero followed by a digit, such as "05", is cut back to "0"; "0", "0.5" and
            // empty text pass unchanged.
            if (!s.toString().startsWith("0") || s.toString().trim().length() <= 1 || s.toString().substring(1, 2).equals(".")) {

            } else {
                inputET.setText(s.subSequence(0, 1));
                inputET.setSelection(1);
            }
            // The field is read again rather than s, because the steps above may have replaced its
            // text.
            if (!TextUtils.isEmpty(inputET.getText().toString())) {
                double inputMoney;
                // Text that fails isNum, such as "12.", is parsed with its dots removed,
                // giving 12.
                if (isNum(inputET.getText().toString())) {
                    inputMoney = Double.parseDouble(inputET.getText().toString());
                } else {
                    inputMoney = Double.parseDouble(inputET.getText().toString().replace(".",""));
                }
                // Example: with a total of 180, typing 50 puts 130.00 in the other field. Typing
                // 200 is reset to 180.0 and the other field gets 0.
                if (inputMoney > totalPrice) {
                    inputET.setText(String.valueOf(totalPrice));
                    inputET.setSelection(inputET.getText().toString().length());
                    autoET.setText("0");
                } else {
                    // Rounding to two places half-up hides double arithmetic noise: 0.3 minus 0.1,
                    // which is 0.19999999999999998 as a double, shows as 0.20.
                    autoET.setText(BigDecimal.valueOf(totalPrice - inputMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            } else {
                // Emptying the typed field also empties the other one.
                autoET.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i(s.toString());

        }
    }

    /**
     * xUtils binds clicks on these three ids to this method, which closes the keyboard before
     * acting on any of them.
     */
    @Event({R.id.btn_submit, R.id.btn_back, R.id.btn_close})
    private void onClick(View v) {
        KeyBoardUtils.closeKeyboard(v, this);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in order: an empty epin first, then an empty wallet field; the
                // request is sent only when both checks pass.
                if (TextUtils.isEmpty(epinET.getText().toString())) {
                    epinET.requestFocus();
                    epinET.setError("请输入二级密码");
                } else if (TextUtils.isEmpty(ewalletBalanceET.getText().toString())
                        || TextUtils.isEmpty(productWalletBalanceET.getText().toString())) {
                    ewalletBalanceET.requestFocus();
                    ewalletBalanceET.setError("请输入二级密码");
                } else {
                    // The form is locked before the request so submit cannot be pressed again;
                    // handler unlocks it on whatever reply arrives.
                    setEnabled(false);
                    savePurchase();
                }
                break;
            case R.id.btn_back:
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void savePurchase() {
        // Amounts that fail isNum, such as a trailing "12.", are sent with the trailing dots removed.
        if (!isNum(ewalletBalanceET.getText().toString())) {
            ewalletBalanceET.setText(ewalletBalanceET.getText().toString().replaceAll("\\.+$", ""));
        }
        if (!isNum(productWalletBalanceET.getText().toString())) {
            productWalletBalanceET.setText(productWalletBalanceET.getText().toString().replaceAll("\\.+$", ""));
        }

        // The spinner keeps running until handler receives a reply.
        loading.start();
        Bundle bundle = getIntent().getExtras();

        // Without delivery, these defaults are sent: an empty address and country and "0" for each
        // area id. With "Y", the Buyer id extras replace them and must parse as integers for
        // Integer.parseInt below.
        String ShipCountryCode = "", ShipAddress = "";
        String ShipStateId = "0", ShipCityId = "0", ShipDistrictId = "0";
        final String BranchLocationId = bundle.getString("BranchLocationId");
        final String bonusDate = bundle.getString("bonusDate");
        String deliveryOption = bundle.getString("deliveryOption");
        // The member id is used both as the buyer and as doneBy.
        String memberId = getMember().MemberId;
        String doneBy = getMember().MemberId;
        String ewalletBalance = ewalletBalanceET.getText().toString();
        String productWalletBalance = productWalletBalanceET.getText().toString();
        if (deliveryOption.equals("Y")) {
            ShipAddress = bundle.getString("ShipAddress");
            ShipCountryCode = bundle.getString("BuyerCountryCode");
            ShipStateId = bundle.getString("BuyerStateId");
            ShipCityId = bundle.getString("BuyerCityId");
            ShipDistrictId = bundle.getString("BuyerDistrictId");
        }
        // Arguments are positional, and handler is the reply target. totalPrice and totalPv are
        // sent as String.valueOf text, such as "180.0", not in the two-decimal display format.
        new WebServiceAsyncTask(x.app()).new SaveRedemption().execute(handler, memberId, trxDateTV.getText().toString(),
                bonusDate, String.valueOf(totalPrice), String.valueOf(totalPv),
                remarkET.getText().toString(), doneBy, deliveryOption, BranchLocationId, ShipAddress, ShipCountryCode,
                Integer.parseInt(ShipStateId), Integer.parseInt(ShipCityId), Integer.parseInt(ShipDistrictId),
                new Gson().toJson(pInfo), ewalletBalance, productWalletBalance, epinET.getText().toString());
    }

    /**
     * Locks or unlocks the epin, remark and submit controls together around a request.
     */
    private void setEnabled(boolean isEnabled) {
        epinET.setEnabled(isEnabled);
        remarkET.setEnabled(isEnabled);
        findViewById(R.id.btn_submit).setEnabled(isEnabled);
    }


    /**
     * Codes 500 and 600 show msg.obj as an error. Code 122 carries a SavePurchaseResult. The
     * spinner stops and the form is re-enabled for every message while stopHandler is not set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stopHandler) {

                loading.stop();
                setEnabled(true);
                switch (msg.what) {
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error),
                                msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error),
                                msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                    case WebServiceAsyncTask.SAVE_REDEMPTION:
                        SavePurchaseResult sResult = (SavePurchaseResult) msg.obj;
                        // Only Status "TRUE" shows the success overlay with the server's
                        // GrandTotal and TotalPV and broadcasts "CLOSE_SHOP_NOW". Any other status
                        // shows an error and leaves the form usable again.
                        if (sResult.Status.equals("TRUE")) {
                            successLL.setVisibility(View.VISIBLE);
                            popPriceTV.setText(FormatTools.getDollarFormatter().format(sResult.GrandTotal));
                            popPvTV.setText(FormatTools.getDollarFormatter().format(sResult.TotalPV));
                            BounceEnter mBasIn = new BounceEnter();
                            mBasIn.setAnimation(successLL);
                            mBasIn.playOn(successLL);
                            // The broadcast goes out through the application context with
                            // GiftActivity.CLOSE_SHOP_NOW as its action.
                            x.app().sendBroadcast(new Intent(GiftActivity.CLOSE_SHOP_NOW));
                        } else {
                            showInfoDialog(getResText(R.string.error), "提交失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    /**
     * 判断字符是否是浮点数
     */
    public static boolean isNum(String str) {
        // Accepts an optional sign followed by digits with an optional fraction, or a fraction
        // alone: "12", "-3.25" and ".5" match, while "12." and "1.2.3" do not.
        String reg = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";
        return str.matches(reg);
    }


}
