/*
 * Shows a confirmation screen for a new-member registration and its purchase, then submits both to
 * the web service. initViews reads a Bundle nested in the launching Intent, fills the read-only
 * fields, totals point value and price over the sales items, and keeps an id and quantity list.
 * The submit click checks the second-level password field, disables the inputs and calls
 * savePurchase. That method forwards the Bundle values, the totals and a JSON item list to an
 * asynchronous SaveMemberRegistration task. The task reports through the handler field, which
 * re-enables the inputs and shows either an error dialog or the success panel, and initViews must
 * run before any submit because savePurchase reads the fields it fills.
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
import com.synedex.webservice.entity.SaveMemberRegistrationResult;
import com.synedex.yhr.R;
import com.synedex.yhr.adapter.ShopNowConfirmAdapter;
import com.synedex.yhr.fragment.RegisteredFragment;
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

/**
 * xUtils inflates this layout and binds each ViewInject field below to the view with the matching
 * id, so a view id renamed in the layout must be renamed here too.
 */
@ContentView(R.layout.activity_reg_shop_confirm)
public class RegisteredShopConfirmActivity extends BaseActivity {

    @ViewInject(R.id.lv_shop_info)
    private MyListView shopInfoLV;

    @ViewInject(R.id.tv_total_pv)
    private TextView totalPvTV;

    @ViewInject(R.id.et_balance)
    private EditText balanceET;

    @ViewInject(R.id.et_epin)
    private EditText epinET;

    @ViewInject(R.id.et_remark)
    private EditText remarkET;

    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceTV;

    @ViewInject(R.id.tv_logistics_costs)
    private TextView logisticsCostsTV;

    @ViewInject(R.id.tv_member_id)
    private TextView memberIdTV;

    @ViewInject(R.id.tv_trx_date)
    private TextView trxDateTV;

    @ViewInject(R.id.tv_bonus_date)
    private TextView bonusDateTV;

    @ViewInject(R.id.tv_pop_pv)
    private TextView popPvTV;

    @ViewInject(R.id.tv_pop_price)
    private TextView popPriceTV;

    @ViewInject(R.id.ll_content)
    private LinearLayout contentLL;

    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;

    @ViewInject(R.id.tv_reg_member_id)
    private TextView regMemberIdTV;

    @ViewInject(R.id.loading)
    private RotateLoading loading;

    /**
     * Running sums built in initViews with +=, so they start from zero for each activity instance;
     * totalPrice includes the logistics fee once it is added, and both are sent as strings on
     * submit.
     */
    private double totalPv;
    private double totalPrice;

    /**
     * One entry per sales item, holding the item id as a string and its quantity; Gson turns the
     * list into the JSON purchase list sent with the registration.
     */
    private List<PurchaseItemInfo> pInfo;

    /**
     * Bundle nested under the "extras" key of the launching Intent; it holds the registration form
     * values, the e-wallet balance, the bonus date and the sales items, and savePurchase reads it
     * again at submit time.
     */
    private Bundle extras;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("确认页面");
        initViews();
    }

    private void initViews() {
        // Everything below reads from this nested Bundle, so the launching Intent has to carry it
        // under "extras".
        extras = getIntent().getExtras().getBundle("extras");
        balanceET.setText(FormatTools.getDollarFormatter().format(extras.getDouble("EwalletBalance")));
        memberIdTV.setText(getMember().MemberId);
        // The transaction date is the device's current date when the screen is built, not a value
        // passed in the Bundle.
        trxDateTV.setText(FormatTools.getDateFormat().format(new Date()));
        bonusDateTV.setText(extras.getString("bonusDate"));
        // The value under "SalesItem" is cast without a check to a list of SalesItemInfo; the same
        // list backs the list adapter and the totals loop below.
        List<SalesItemInfo> salesItemInfos = (List<SalesItemInfo>) extras.getSerializable("SalesItem");
        shopInfoLV.setAdapter(new ShopNowConfirmAdapter(RegisteredShopConfirmActivity.this, salesItemInfos));

        pInfo = new ArrayList<>();

        // Example: an item with quantity 2, Bv 50, Price 300 and Discount 0.9 adds 100 to totalPv
        // and 540 to totalPrice; as the only item its 540 is under 1000, so the fee below brings
        // the total to 560.
        for (SalesItemInfo si : salesItemInfos) {
            totalPv += si.quantity * si.Bv;
            totalPrice += si.quantity * si.Price * si.Discount;
            pInfo.add(new PurchaseItemInfo(String.valueOf(si.Id), si.quantity));
        }

        // Orders below 1000 are charged a 20.00 logistics fee
        if (totalPrice < 1000) {
            // The threshold is tested on the discounted item total before the fee is added, and
            // the fee label and its value are made visible only in this branch.
            logisticsCostsTV.setText("20.00");
            totalPrice += 20;
            findViewById(R.id.logistics_costs).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logistics_costs).setVisibility(View.VISIBLE);
        }

        // Point value is shown with the same dollar formatter used for the prices.
        totalPvTV.setText(FormatTools.getDollarFormatter().format(totalPv));

        totalPriceTV.setText(FormatTools.getDollarFormatter().format(totalPrice));

        // Touching the content area moves focus onto the container itself, taking it away from the
        // edit fields; returning false leaves the event unconsumed, so normal touch handling still
        // runs.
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
     * xUtils routes clicks on the three buttons here; the keyboard is closed first for every one
     * of them.
     */
    @Event(value = {R.id.btn_submit, R.id.btn_back, R.id.btn_next}, type = View.OnClickListener.class)
    private void onClick(View v) {
        KeyBoardUtils.closeKeyboard(v, RegisteredShopConfirmActivity.this);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only emptiness of the password is checked. Inputs are disabled before the
                // request so a second tap cannot submit again while it is pending; the handler
                // turns them back on.
                if (!TextUtils.isEmpty(epinET.getText().toString())) {
                    setEnabled(false);
                    savePurchase();
                } else {
                    epinET.requestFocus();
                    epinET.setError("请输入二级密码");
                }
                break;
            // Back and next both just close the screen without submitting.
            case R.id.btn_back:
            case R.id.btn_next:
                finish();
                break;
        }
    }

    private void savePurchase() {
        // The indicator started here is stopped only in the handler when a result message arrives.
        loading.start();
        String name = extras.getString("name");
        String otherName = extras.getString("otherName");
        String dateOfBirth = extras.getString("dateOfBirth");
        String icno = extras.getString("icno");
        String gender = extras.getString("gender");
        String address = extras.getString("address");
        String postcode = extras.getString("postcode");
        String stateId = extras.getString("stateId");
        String countryCode = extras.getString("countryCode");
        String mobile = extras.getString("mobile");
        String telno = extras.getString("telno");
        String email = extras.getString("email");
        String sponsorId = extras.getString("sponsorId");

        String placementId = extras.getString("placementId");
        String placementUnit = extras.getString("placementUnit");
        String placementPosition = extras.getString("placementPosition");
        String bankName = extras.getString("bankName");
        String bankAccountNo = extras.getString("bankAccountNo");
        String bankPayeeName = extras.getString("bankPayeeName");
        String joinInType = extras.getString("joinInType");
        // String.valueOf on a double gives text such as "560.0" for the example total, and totalBv
        // likewise "100.0".
        String totalAmount = String.valueOf(totalPrice);
        String totalBv = String.valueOf(totalPv);
        String doneBy = getMember().MemberId;
        // With the example item, the JSON holds a single object with its id string and quantity 2.
        Gson gson = new Gson();
        String purchaseItemsJson = gson.toJson(pInfo);
        String prefix = extras.getString("prefix");

        String cityId = extras.getString("cityId");
        String districtId = extras.getString("districtId");
        String officeTelno = extras.getString("officeTelno");
        String homeTelno = extras.getString("homeTelno");
        String faxno = extras.getString("faxno");
        String qqCode = extras.getString("qqCode");

        String bankId = extras.getString("bankId");
        String bankAddress = extras.getString("bankAddress");
        String bankPayeeNric = extras.getString("bankPayeeNric");
        String beneficiaryName = extras.getString("beneficiaryName");
        String beneficiaryNric = extras.getString("beneficiaryNric");
        String autoRepeatId = extras.getString("autoRepeatId");

        String amount = extras.getString("amount");
        String branchId = extras.getString("BranchLocationId");
        String shippingAddress = extras.getString("ShipAddress");
        String shippingCountry = extras.getString("BuyerCountryCode");
        String shippingState = extras.getString("BuyerStateId");
        String shippingCity = extras.getString("BuyerCityId");
        String shippingDistrict = extras.getString("BuyerDistrictId");

        String deliveryOption = extras.getString("DeliveryOption");

        String bonusDate = extras.getString("bonusDate");
        String raceId = extras.getString("raceId");

        // Remark and password come from the live fields at submit time, unlike the other values,
        // which were fixed when the Bundle was built.
        String counterRemark = remarkET.getText().toString();
        String epin = epinET.getText().toString();

        // The task is built with the application context from x.app(), and the handler passed
        // first receives its result. The values after it are positional, so their order must match
        // what SaveMemberRegistration reads; adding or moving one means changing both sides.
        WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
        webServiceAsyncTask.new SaveMemberRegistration().execute(
                handler,
                name, // Member Name
                otherName,  //OtherName
                dateOfBirth,  //DateOfBirth
                icno, //Nric
                gender,    //Gender
                address,   //Address
                postcode,   //Postcode
                stateId,  //StateId
                countryCode, //CountryCode
                mobile,    //MobileNo
                telno,    //TelNo
                email, //Email
                sponsorId, //Sponsor Id
                placementId, //Placement Id
                placementUnit, //Placement Unit
                placementPosition, //Placement Position
                bankName, //Bank Name
                bankAccountNo, //Bank Account No
                bankPayeeName, //Bank Payee Name
                joinInType, //Join In Type
                totalAmount, //Total Amount
                totalBv, //Total Bv
                doneBy, //Done By
                purchaseItemsJson, //产品ID和数量
                prefix,     //Prefix
                cityId,  //Address City
                districtId,  //Address District
                officeTelno, //OfficeTelNo
                homeTelno, //HomeTelNo
                faxno, //fax No
                qqCode,     //QQAccount
                bankId, //BankId
                bankAddress, //BankAddress
                bankPayeeNric, //BankPayeeNric
                beneficiaryName, //BeneficiaryName
                beneficiaryNric, //BeneficiaryNric
                autoRepeatId, //Auto Repeat Purchase
                amount, //Amount
                branchId, //Branch Id
                shippingAddress, //Shipping Address
                shippingCountry, //Shipping Country
                shippingState, //Shipping State
                shippingCity, //Shipping City
                shippingDistrict, //Shipping District
                bonusDate, //Bonus Date
                raceId, //Race Id
                counterRemark,//Remark
                epin, //E-Pin Password
                deliveryOption
        );
    }

    /**
     * Only the password field, the remark field and the submit button are toggled; the back and
     * next buttons stay usable while the request runs.
     */
    private void setEnabled(boolean enabled) {
        epinET.setEnabled(enabled);
        remarkET.setEnabled(enabled);
        findViewById(R.id.btn_submit).setEnabled(enabled);
    }

    /**
     * Created while the activity is built on the main thread, so it is bound to that thread's
     * looper and handleMessage may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When stopHandler is set, the message is dropped, and the loading indicator and the
            // disabled inputs are left as they are.
            if (stopHandler) return;
            loading.stop();
            setEnabled(true);
            switch (msg.what) {
                // For both error kinds msg.obj is turned into text with toString and shown as the
                // dialog message.
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;

                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;

                // Registration result
                case WebServiceAsyncTask.SAVE_MEMBER_REGISTRATION:
                    SaveMemberRegistrationResult sResult = (SaveMemberRegistrationResult) msg.obj;
                    // Only an exact "TRUE" shows the success panel. Any other status returns the
                    // form to its editable state with an error.
                    if (sResult.Status.equals("TRUE")) {
                        // The new member id from the result is shown in the success panel, which
                        // is made visible and played in with a bounce entrance animation.
                        regMemberIdTV.setText(sResult.newMemberId);
                        successLL.setVisibility(View.VISIBLE);
                        BounceEnter mBasIn = new BounceEnter();
                        mBasIn.setAnimation(successLL);
                        mBasIn.playOn(successLL);
                        // Three action-only broadcasts through the application context ask the
                        // shop screen to close, the registration fragment to clear its data and
                        // the main screen to go back home.
                        x.app().sendBroadcast(new Intent(RegisteredShopActivity.CLOSE_REG_SHOP_NOW));
                        x.app().sendBroadcast(new Intent(RegisteredFragment.CLEAR_REG_DATA));
                        x.app().sendBroadcast(new Intent(MainActivity.BACK_HOME));
                    } else {
                        showInfoDialog(getResText(R.string.error), "注册失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
