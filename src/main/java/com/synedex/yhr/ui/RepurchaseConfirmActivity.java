/*
 * Shows a repurchase order for confirmation and submits it. Totals come from the items passed in
 * the Intent extras, and two wallet amount fields edit each other through a text watcher. Input is
 * validated and locked, and the data goes to a web service task whose reply comes back to the
 * handler. That handler unlocks the screen and shows either a success panel or an error dialog.
 * initViews must run once before any submit, because it builds the totals and item list that
 * savePurchase sends.
 */
package com.synedex.yhr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.synedex.yhr.adapter.ShopNowConfirmAdapter;
import com.synedex.yhr.model.PurchaseItemInfo;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.L;
import com.synedex.yhr.view.MyListView;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_repurchase_confirm)
public class RepurchaseConfirmActivity extends BaseActivity {

    @ViewInject(R.id.loading)
    private RotateLoading loading;

    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;

    @ViewInject(R.id.tv_member_id)
    private TextView memberIdTV;

    @ViewInject(R.id.tv_trx_date)
    private TextView trxDateTV;

    @ViewInject(R.id.tv_bonus_date)
    private TextView bonusDateTV;

    @ViewInject(R.id.et_balance)
    private EditText balanceET;

    @ViewInject(R.id.lv_shop_info)
    private MyListView shopInfoLV;

    @ViewInject(R.id.et_remark)
    private EditText remarkET;

    @ViewInject(R.id.et_epin)
    private EditText epinET;

    @ViewInject(R.id.tv_logistics_costs)
    private TextView logisticsCostsTV;

    @ViewInject(R.id.et_ewallet_balance)
    private EditText ewalletBalanceET;

    @ViewInject(R.id.et_product_wallet_Balance)
    private EditText productWalletBalanceET;

    @ViewInject(R.id.tv_total_pv)
    private TextView totalPvTV;

    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceTV;

    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;

    @ViewInject(R.id.tv_pop_pv)
    private TextView popPvTV;

    @ViewInject(R.id.tv_pop_price)
    private TextView popPriceTV;

    /**
     * Holds one entry per sold item, with the item Id as text and its quantity. savePurchase sends
     * it as JSON.
     */
    private List<PurchaseItemInfo> pInfo;

    /**
     * Built up with += from zero in initViews, so they are right only if initViews runs exactly
     * once.
     */
    private double totalPv;
    private double totalPrice;
    Bundle extras;
    String deliveryOption;
    /**
     * Goods total without the delivery charge. Each wallet field is capped at this value.
     */
    private double TotalPrice_without_charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("确认页面");
        extras = getIntent().getExtras();
        initViews();

    }

    private void initViews() {
        balanceET.setText("重消积分:" + FormatTools.getDollarFormatter().format(extras.getDouble("ProductWalletBalance")));
        memberIdTV.setText(getMember().MemberId);
        trxDateTV.setText(FormatTools.getDateFormat().format(new Date()));
        bonusDateTV.setText(extras.getString("bonusDate"));
        // The same item list feeds both the confirm list adapter and the totals below.
        List<SalesItemInfo> salesItemInfos = (List<SalesItemInfo>) extras.getSerializable("SalesItem");
        shopInfoLV.setAdapter(new ShopNowConfirmAdapter(RepurchaseConfirmActivity.this, salesItemInfos));
        pInfo = new ArrayList<>();
        // Example: quantity 2, Bv 5, Price 100, Discount 0.9 gives totalPv 10 and totalPrice 180.
        for (SalesItemInfo si : salesItemInfos) {
            totalPv += si.quantity * si.Bv;
            totalPrice += si.quantity * si.Price * si.Discount;
            pInfo.add(new PurchaseItemInfo(String.valueOf(si.Id), si.quantity));
        }
        deliveryOption = extras.getString("deliveryOption");
        TotalPrice_without_charge = totalPrice;
        // When deliveryOption is "Y", 10 is added to totalPrice and put in the e-wallet field.
        // TotalPrice_without_charge keeps the sum before the charge, so 180 becomes 190 while the
        // cap stays 180.
        if (deliveryOption.equals("Y")) {
            ewalletBalanceET.setText("10");
            totalPrice += 10;
            TotalPrice_without_charge = totalPrice - 10;
        } else
            ewalletBalanceET.setText("0");
        totalPvTV.setText(FormatTools.getDollarFormatter().format(totalPv));
        totalPriceTV.setText(FormatTools.getDollarFormatter().format(totalPrice));

        // Touching the container moves focus onto it, which takes focus away from the edit fields.
        // Returning false lets the touch go on to child views.
        contentLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                contentLL.setFocusable(true);
                contentLL.setFocusableInTouchMode(true);
                contentLL.requestFocus();
                return false;
            }
        });

        // Each watcher edits its own field and may reset the other field when its own field is
        // emptied.
        final MyTextWatcher watcher1 = new MyTextWatcher(ewalletBalanceET, productWalletBalanceET);
        final MyTextWatcher watcher2 = new MyTextWatcher(productWalletBalanceET, ewalletBalanceET);

        // Only the focused field keeps its watcher. When one watcher calls setText on the other
        // field, that field has no watcher attached, so the two cannot trigger each other in a
        // loop.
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
     * Cleans up typed amounts as they change. It keeps at most two decimals, turns a lone point
     * into "0.", and drops digits after a leading zero. Amounts above TotalPrice_without_charge
     * are capped.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText inputET;
        private EditText autoET;

        public MyTextWatcher(EditText inputET, EditText autoET) {
            this.inputET = inputET;
            this.autoET = autoET;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: "1.234" has point index 1 and length 5, so 5-1-1 = 3 > 2, and the text is
            // cut to "1.23". The setText call runs this watcher again on the shorter text.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                    inputET.setText(s);
                    inputET.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                inputET.setText(s);
                inputET.setSelection(2);
            }

            // Example: "05" becomes "0", while "0.5" is kept because its second character is the
            // point.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    inputET.setText(s.subSequence(0, 1));
                    inputET.setSelection(1);
                }
            }
            if (!TextUtils.isEmpty(inputET.getText().toString())) {
                double inputMoney;
                // Text that isNum rejects, such as "12.", is parsed with its points removed, so
                // "12." is read as 12.
                if (isNum(inputET.getText().toString())) {
                    inputMoney = Double.parseDouble(inputET.getText().toString());
                } else {
                    inputMoney = Double.parseDouble(inputET.getText().toString().replace(".", ""));
                }
                // Example: with a cap of 180, typing 200 sets the field to "180.0" and moves the
                // cursor to its end.
                if (inputMoney > TotalPrice_without_charge) {
                    inputET.setText(String.valueOf(TotalPrice_without_charge));
                    inputET.setSelection(inputET.getText().toString().length());
                }
            } else {
                // When this field is emptied, the other field falls back to the delivery charge
                // default: 10 when delivery is "Y", 0 otherwise.
                if (deliveryOption.equals("Y"))
                    autoET.setText("10");
                else
                    autoET.setText("0");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i(s.toString());
        }
    }

    /**
     * Submit needs a non-empty epin and both wallet fields filled. Input is disabled before the
     * request and re-enabled by the handler on any reply. Back and info both just close the
     * screen.
     */
    @Event(value = {R.id.btn_submit, R.id.btn_back, R.id.btn_info})
    private void onClick(View v) {
        KeyBoardUtils.closeKeyboard(v, RepurchaseConfirmActivity.this);
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!TextUtils.isEmpty(epinET.getText().toString())) {
                    if (!TextUtils.isEmpty(ewalletBalanceET.getText().toString()) && !TextUtils.isEmpty(productWalletBalanceET.getText().toString())) {
                        setEnabled(false);
                        savePurchase();
                    } else {
                        ewalletBalanceET.requestFocus();
                        ewalletBalanceET.setError("请输入二级密码");
                    }
                } else {
                    epinET.requestFocus();
                    epinET.setError("请输入二级密码");
                }
                break;
            case R.id.btn_back:
            case R.id.btn_info:
                finish();
                break;
        }
    }

    private void savePurchase() {
        // Wallet text that isNum rejects loses its trailing points before sending, so "12." is sent
        // as "12" and "1.2." as "1.2".
        if (!isNum(ewalletBalanceET.getText().toString())) {
            ewalletBalanceET.setText(ewalletBalanceET.getText().toString().replaceAll("\\.+$", ""));
        }

        if (!isNum(productWalletBalanceET.getText().toString())) {
            productWalletBalanceET.setText(productWalletBalanceET.getText().toString().replaceAll("\\.+$", ""));
        }
        loading.start();
        // Reads the extras again from the Intent. Address fields are filled only for delivery "Y".
        // Otherwise the text fields are empty and the numeric IDs are "0".
        Bundle extras = getIntent().getExtras();
        String ShipAddress = "";
        String BuyerCountryCode = "";
        String BuyerStateId = "0";
        String BuyerCityId = "0";
        String BuyerDistrictId = "0";
        String BranchLocationId = extras.getString("BranchLocationId");
        String bonusDate = extras.getString("bonusDate");
        String deliveryOption = extras.getString("deliveryOption");
        String memberId = getMember().MemberId;
        String doneBy = getMember().MemberId;
        String ewalletBalance = ewalletBalanceET.getText().toString();
        String productWalletBalance = productWalletBalanceET.getText().toString();
        if (deliveryOption.equals("Y")) {
            ShipAddress = extras.getString("ShipAddress");
            BuyerCountryCode = extras.getString("BuyerCountryCode");
            BuyerStateId = extras.getString("BuyerStateId");
            BuyerCityId = extras.getString("BuyerCityId");
            BuyerDistrictId = extras.getString("BuyerDistrictId");
        }
        // The three region IDs are sent as ints via Integer.parseInt. totalPrice here already
        // includes any delivery charge.
        new WebServiceAsyncTask(x.app()).new SaveRepurchaseRedemption().execute(handler, memberId, trxDateTV.getText().toString(),
                bonusDate, String.valueOf(totalPrice), String.valueOf(totalPv), remarkET.getText().toString(), doneBy, deliveryOption,
                BranchLocationId, ShipAddress, BuyerCountryCode, Integer.parseInt(BuyerStateId), Integer.parseInt(BuyerCityId), Integer.parseInt(BuyerDistrictId), new Gson().toJson(pInfo), ewalletBalance, productWalletBalance, epinET
                .getText().toString());
    }

    /**
     * Locks or unlocks the epin field, the remark field and the submit button as one group.
     */
    private void setEnabled(boolean isEnabled) {
        epinET.setEnabled(isEnabled);
        remarkET.setEnabled(isEnabled);
        findViewById(R.id.btn_submit).setEnabled(isEnabled);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Replies are dropped once stopHandler is set. Otherwise every reply stops the spinner
            // and re-enables input, success included.
            if (!stopHandler) {
                loading.stop();
                setEnabled(true);
                // 500 and 600 carry an error message, 136 the save result
                switch (msg.what) {
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.SAVE_REPURCHASE_REDEMPTION:
                        SavePurchaseResult sResult = (SavePurchaseResult) msg.obj;
                        // Only a status of "TRUE" shows the success panel with the server's
                        // GrandTotal and TotalPV. Any other status shows an error.
                        if (sResult.Status.equals("TRUE")) {
                            successLL.setVisibility(View.VISIBLE);
                            popPriceTV.setText(FormatTools.getDollarFormatter().format(sResult.GrandTotal));
                            popPvTV.setText(FormatTools.getDollarFormatter().format(sResult.TotalPV));
                            BounceEnter mBasIn = new BounceEnter();
                            mBasIn.setAnimation(successLL);
                            mBasIn.playOn(successLL);

                            // Broadcasts CLOSE_SHOP_NOW through the application context, which
                            // signals RepurchaseActivity's screen to close.
                            x.app().sendBroadcast(new Intent(RepurchaseActivity.CLOSE_SHOP_NOW));
                        } else {
                            showInfoDialog(getResText(R.string.error), "提交失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        }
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
     * Accepts an optional sign followed by digits with an optional fraction, or a point followed
     * by digits. "12.5" and ".5" pass, "12." and "1.2." fail. Because the second alternative is
     * optional, the empty string also passes.
     */
    public static boolean isNum(String str) {
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }
}
