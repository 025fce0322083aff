/*
 * Lets a member top up their e-wallet through Alipay and then shows the result. onCreate stamps
 * today's date, requests the wallet info through handler and fills the member fields. On submit,
 * the entered amount and PIN go to a signature request, and its reply builds a signed order string
 * that a background thread hands to the Alipay PayTask. The pay result comes back through
 * mHandler. On the success status it refreshes the wallet info and plays a success popup; on any
 * other status it shows a toast. The two handlers share balance, amount and amountSent, so
 * amountSent must be set before the signature reply arrives.
 */
package com.synedex.yhr.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.AliPayResult;
import com.synedex.webservice.entity.AlipayInfoResult;
import com.synedex.webservice.entity.GetEwalletResult;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tooltips.MToast;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coin_reload)
public class CoinReloadActivity extends BaseActivity {
    @ViewInject(R.id.et_member_id)
    private EditText et_member_id;
    @ViewInject(R.id.et_member_name)
    private EditText et_member_name;
    @ViewInject(R.id.et_member_balance)
    private EditText et_member_balance;
    @ViewInject(R.id.et_transac_pin)
    private EditText et_transac_pin;
    @ViewInject(R.id.et_transac_amount)
    private EditText et_transac_amount;
    @ViewInject(R.id.et_transac_date)
    private EditText et_transac_date;

    @ViewInject(R.id.rd_alipay)
    private RadioButton rd_alipay;
    @ViewInject(R.id.rd_weixin)
    private RadioButton rd_weixinpay;
    @ViewInject(R.id.rd_kuaiqian)
    private RadioButton rd_kuaiqianpay;
    @ViewInject(R.id.ll_success)
    private LinearLayout successLL;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.loading)
    private RotateLoading loading;
    @ViewInject(R.id.tv_pop_topup)
    private TextView tv_pop_topup;
    @ViewInject(R.id.tv_pop_balance)
    private TextView tv_pop_balance;

    /**
     * balance holds the last server balance from a 105 reply. amountSent is the amount text sent
     * for signing; amount is read from it when the signed order arrives, and the success popup uses
     * it.
     */
    private double balance;
    private double amount;
    private String amountSent;
    /**
     * Today's date as day-month-year, set in onCreate. The same string is both the start and the
     * end date of every wallet-info request, and it is also shown in the date field.
     */
    private String formattedDate;
    //分页
    private int start = 0;
    private int count = 50;

    //AliPay
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These constants are the order parameters sent to GetGenerateSignature along with the member
     * id, amount and PIN. The order string and signature that come back are what PayTask receives.
     * SDK_PAY_FLAG only tags the pay result message for mHandler.
     */
    private final String TIMEOUT_EXPRESS = "30m";//该笔订单允许的最晩付款时间
    private final String SUBJECT = "钱包充值";// 商品的标题 / 交易标题 / 订单标题 / 订单关键字等。
    private final String BODY = "我是测试数据";
    private final String CHARSET = "utf-8";//字符编码格式
    private final String METHOD = "alipay.trade.app.pay";//接口名称
    private final String SIGN_TYPE = "RSA2";//签名算法类型
    private final String VERSION = "1.0";
    /**
     * Runs on the main thread and receives the result map that the pay thread posts. Only
     * SDK_PAY_FLAG is handled, so a message with any other what code does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, and AliPayResult is built from it so
                    // its status and result text can be read.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Asks the server for the new balance. The reply lands in handler, which
                        // stops the spinner and overwrites balance and the popup balance with the
                        // server value.
                        loading.start();
                        new WebServiceAsyncTask(x.app())
                                .new GetEwalletInfo()
                                .execute(handler,getMember().MemberId, formattedDate, formattedDate, start, count);
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        successLL.setVisibility(View.VISIBLE);
                        // These are shown before the refresh returns, so the popup first shows the
                        // local sum. For example, balance 100.00 and amount 50.00 show 150.00.
                        tv_pop_topup.setText(FormatTools.getDollarFormatter().format(amount));
                        tv_pop_balance.setText(FormatTools.getDollarFormatter().format(balance+amount));
                        BounceEnter mBasIn = new BounceEnter();
                        mBasIn.setAnimation(successLL);
                        mBasIn.playOn(successLL);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // Each non-success status below only shows its own toast. None of
                            // these paths refreshes the balance or shows the success popup.
                            Toast.makeText(CoinReloadActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(CoinReloadActivity.this, "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", Toast.LENGTH_SHORT).show();
                            }else {
                                if (TextUtils.equals(resultStatus, "4000")) {
                                    Toast.makeText(CoinReloadActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    if (TextUtils.equals(resultStatus, "5000")) {
                                        Toast.makeText(CoinReloadActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        if (TextUtils.equals(resultStatus, "6002")) {
                                            Toast.makeText(CoinReloadActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            if (TextUtils.equals(resultStatus, "6004")) {
                                                Toast.makeText(CoinReloadActivity.this, "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", Toast.LENGTH_SHORT).show();
                                            }
                                            else {
                                                // Any status not matched above, including a null or
                                                // unexpected one, ends in this generic error toast.
                                                Toast.makeText(CoinReloadActivity.this, "支付错误", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles replies from the web service tasks. Nothing happens once stopHandler is set.
     * Otherwise loading stops for every code, including codes not listed here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!stopHandler) {
                loading.stop();
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_EWALLET_INFO:
                        GetEwalletResult result = (GetEwalletResult) msg.obj;
                        // GetEwalletInfo replies both at start-up and after a successful payment.
                        // In both cases the server balance replaces the field value used by the
                        // success popup's local sum.
                        balance = result.Balance;

                        // The field shows the raw double text, so a balance of 150 shows as 150.0,
                        // while the popup goes through the dollar formatter.
                        et_member_balance.setText(String.valueOf(balance));

                        tv_pop_balance.setText(FormatTools.getDollarFormatter().format(balance));
                        break;
                    case WebServiceAsyncTask.GET_GENERATE_SIGNATURE:
                        AlipayInfoResult aliPayResult = (AlipayInfoResult) msg.obj;

                        // The amount is the one sent for signing, whatever the field holds now.
                        amount = Double.parseDouble(amountSent);

                        // The signature is appended to the order string as a final sign parameter,
                        // so payV2 gets the order and its signature in one string.
                        final String orderInfo = aliPayResult.orderInfo+"&sign="+aliPayResult.signature;
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 waits until the Alipay flow finishes, which is why it runs
                                // on this worker thread. Its result map is sent back through
                                // mHandler so that view updates happen on the main thread.
                                PayTask alipay = new PayTask(CoinReloadActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;

                    case WebServiceAsyncTask.ERROR:
                        // ERROR and INTERNET_ERROR show the same error dialog with the text
                        // carried in msg.obj. The spinner was already stopped above for every
                        // code.
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok),SweetAlertDialog.ERROR_TYPE,null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok),SweetAlertDialog.ERROR_TYPE,null);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("电子币充值");
        Calendar c = Calendar.getInstance();
        // Two-digit day and month with a four-digit year. The date is taken once here, so a screen
        // left open past midnight keeps querying the earlier day.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c.getTime());

        // Keeps at most two digits after the decimal point by cutting the text while it changes.
        // The before and after callbacks are left empty.
        et_transac_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 限制金额最多两位小数
                for (int i=0;i<et_transac_amount.getText().toString().length();i++){
                    if(et_transac_amount.getText().toString().substring(i,i+1).equals(".")){
                        // For 12.345 the point is at index 2 and 6 - 1 - 2 = 3 digits follow, so
                        // the text becomes 12.34 and the cursor moves to its end. setText runs
                        // this watcher again, but then only two digits follow and nothing changes,
                        // which stops the recursion.
                        if(et_transac_amount.getText().toString().length()-1-i>2 ){
                            et_transac_amount.setText(et_transac_amount.getText().toString().substring(0, i + 3));
                            et_transac_amount.setSelection(et_transac_amount.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        init();
    }

    /**
     * Starts the spinner and the wallet-info request, then fills the member id, name and date
     * fields without waiting. The balance field fills in later, when handler receives the reply.
     */
    public void init(){
        loading.start();
        new WebServiceAsyncTask(x.app())
                .new GetEwalletInfo()
                .execute(handler,getMember().MemberId, formattedDate, formattedDate, start, count);

        et_member_id.setText(getMember().MemberId);
        et_member_name.setText(getMember().Name);
        et_transac_date.setText(formattedDate);
    }

    @Event(value = {R.id.btn_back,R.id.rd_weixin,R.id.rd_alipay,R.id.rd_kuaiqian,R.id.btn_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if(emptyFieldCheck()){
                    // Only Alipay is wired up. With WeChat or Kuaiqian selected, the checks pass
                    // but only a toast appears and nothing is sent.
                    if (rd_alipay.isChecked()) {
                        loading.start();
                        // The amount is saved before the request so the signature reply uses this
                        // text even if the field is edited while the request is pending.
                        amountSent = et_transac_amount.getText().toString();
                        // The arguments are positional: handler, member id, timeout, amount,
                        // subject, body, charset, method, sign type, version, and the PIN read
                        // straight from its field.
                        new WebServiceAsyncTask(x.app())
                                .new GetGenerateSignature()
                                .execute(handler, getMember().MemberId, TIMEOUT_EXPRESS, amountSent, SUBJECT, BODY, CHARSET, METHOD, SIGN_TYPE, VERSION, et_transac_pin.getText().toString());
                    }else {
                        MToast.show(getApplicationContext(), "未开放");
                    }

                }
                break;
            // Each payment button checks itself and clears the other two, so at most one method is
            // checked after any click.
            case R.id.rd_alipay:
                rd_alipay.setChecked(true);
                rd_weixinpay.setChecked(false);
                rd_kuaiqianpay.setChecked(false);
                break;
            case R.id.rd_weixin:
                rd_alipay.setChecked(false);
                rd_weixinpay.setChecked(true);
                rd_kuaiqianpay.setChecked(false);
                break;
            case R.id.rd_kuaiqian:
                rd_weixinpay.setChecked(false);
                rd_alipay.setChecked(false);
                rd_kuaiqianpay.setChecked(true);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Checks the amount, then the PIN, then that a payment method is checked, and toasts for the
     * first check that fails. Only empty text is rejected here; the amount's value is not compared
     * with anything.
     */
    public Boolean emptyFieldCheck(){
        if (et_transac_amount.getText().toString().equals("")) {
            MToast.show(getApplicationContext(), "请输入金额");
            return false;
        }else if (et_transac_pin.getText().toString().equals("")) {
            MToast.show(getApplicationContext(), "请输入二级密码");
            return false;
        }else if (!rd_alipay.isChecked() && !rd_weixinpay.isChecked() && !rd_kuaiqianpay.isChecked()){
            MToast.show(getApplicationContext(),"请选择支付方式");
            return false;
        }
        return true;
    }
}
