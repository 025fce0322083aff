/*
 * Loads one member's profile from a web service and shows it. onCreate starts the spinner and runs
 * the request with this activity's handler and member id. handleMessage reveals the scroll view
 * and calls initData on success, or shows an error dialog, and initData copies each result field
 * into its TextView, masking the bank account number through replaceCard.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.yhr.tools.L;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_member_info)
public class MemberInfoActivity extends BaseActivity {
    @ViewInject(R.id.tv_account)
    private TextView accountTV;
    @ViewInject(R.id.tv_name)
    private TextView nameTV;
    @ViewInject(R.id.tv_sponsor_name)
    private TextView sponsorNameTV;
    @ViewInject(R.id.tv_address)
    private TextView addressTV;
    @ViewInject(R.id.tv_post_code)
    private TextView postCodeTV;
    @ViewInject(R.id.tv_country)
    private TextView countryTV;
    @ViewInject(R.id.tv_state)
    private TextView stateTV;
    @ViewInject(R.id.tv_city)
    private TextView cityTV;
    @ViewInject(R.id.tv_district)
    private TextView districtTV;
    @ViewInject(R.id.tv_bank_account_no)
    private TextView bankAccountNoTV;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameTV;
    @ViewInject(R.id.tv_payee_name)
    private TextView payeeNameTV;
    @ViewInject(R.id.tv_auto_repeat_sales)
    private TextView autoRepeatSalesTV;
    @ViewInject(R.id.tv_login_date)
    private TextView loginDateTV;
    @ViewInject(R.id.tv_auto_repeat_amount)
    private TextView autoRepeatAmountTV;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.sv_root)
    private ScrollView rootSV;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        loading.start();
        // The handler is handed to the task, and handleMessage below sorts its replies by the
        // task's message codes; the spinner started here is stopped only there.
        new WebServiceAsyncTask(x.app()). new GetMemberInfo().execute(handler, getMember().MemberId);
    }

    protected void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Created during field initialisation on the UI thread with no explicit looper, so it is bound
     * to the main looper and can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When stopHandler is set the message is dropped and the loading spinner is left
            // running.
            if (stopHandler)
                return;
            switch (msg.what) {
                // member info loaded
                case WebServiceAsyncTask.GET_MEMBER_INFO:
                    // The member details become visible only on a successful reply.
                    rootSV.setVisibility(View.VISIBLE);
                    GetMemberInfoResult result = (GetMemberInfoResult) msg.obj;
                    findViewById(R.id.sv_root).setVisibility(View.VISIBLE);
                    L.i(new Gson().toJson(result));
                    initData(result);
                    break;
                case WebServiceAsyncTask.ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
                case WebServiceAsyncTask.INTERNET_ERROR:
                    showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                    break;
            }
            // Runs after every message that passes the stopHandler check, handled code or not, so
            // the spinner stops once a reply arrives.
            loading.stop();
        }
    };
    private void initData(GetMemberInfoResult result) {
        //头部信息
        accountTV.setText(result.MemberId);
        nameTV.setText(result.Name);
        sponsorNameTV.setText(result.Username);
        addressTV.setText(result.Address);
        //基本信息
        postCodeTV.setText(result.Postcode);
        countryTV.setText(result.Country);
        stateTV.setText(result.State);
        cityTV.setText(result.City);
        districtTV.setText(result.District);
        //账号信息
        bankAccountNoTV.setText(replaceCard(result.BankAccountNo));
        bankNameTV.setText(result.BankName);
        payeeNameTV.setText(result.PayeeName);
        //注册信息
        autoRepeatSalesTV.setText(result.AutoRepeatSales.equals("Y") ? "是" : "否");
        loginDateTV.setText(result.LastLoginDate);
        // The cast drops any fraction, so for example 150.75 shows as "150".
        autoRepeatAmountTV.setText(String.valueOf((int) result.AutoRepeatAmount));
    }


    // 银行卡号比较长  12345678901234567
    // 只取结尾的4  **** **** **** **** 4567
    public String replaceCard(String bankNo) {
        // bankNo must not be null, since length() is called on it. Example: "123" gives the fixed
        // error text, while "1234" gives the four masked groups followed by 1234; there are always
        // four groups whatever the real length.
        String BankNo = "";
        if (bankNo.length() < 4) {
            BankNo = "Bank account no error";
        } else {
            String str = bankNo.substring(bankNo.length() - 4, bankNo.length());
            BankNo = "**** **** **** **** " + str;
        }
        return BankNo;
    }
}
