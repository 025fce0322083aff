/*
 * Runs a two-page e-wallet withdrawal screen. On creation it fetches the balance; the handler then
 * fetches the member's bank details and shows the first page pre-filled. Submitting validates the
 * form and slides to a confirmation page. Entering the PIN there sends the withdrawal. Every
 * web-service reply comes back through the single handler, keyed by msg.what, and the flag field
 * records which page is showing so the home button knows whether to slide back or close.
 */
package com.synedex.yhr.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.EwalletWithdrawalResult;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.yhr.R;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.ScreenUtils;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coin_withdraw)
public class CoinWithdrawActivity extends BaseActivity {

    /**
     * Each editable field on the first page pairs with a TextView on the second page, which next()
     * fills from the EditText when its slide-in animation ends.
     */
    @ViewInject(R.id.et_payee_name)
    private EditText payeeNameET;
    @ViewInject(R.id.tv_payee_name)
    private TextView payeeNameTV;
    @ViewInject(R.id.et_bank_account_no)
    private EditText bankAccountNoET;
    @ViewInject(R.id.tv_bank_account_no)
    private TextView bankAccountNoTV;
    @ViewInject(R.id.et_bank_name)
    private EditText bankNameET;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameTV;
    @ViewInject(R.id.et_bank_address)
    private EditText bankAddressET;
    @ViewInject(R.id.tv_bank_address)
    private TextView bankAddressTV;
    @ViewInject(R.id.et_money)
    private EditText moneyET;
    @ViewInject(R.id.tv_money)
    private TextView moneyTV;
    /**
     * balanceET shows the formatted balance text, while its tag holds the raw EwalletBalance value
     * set by the handler.
     */
    @ViewInject(R.id.et_balance)
    private EditText balanceET;
    @ViewInject(R.id.tv_balance)
    private TextView balanceTV;
    @ViewInject(R.id.et_pin)
    private EditText pinET;
    /**
     * view01 is the entry form and view02 the confirmation page; view01 is made visible only once
     * member info arrives, and view02 only when the first slide-in starts.
     */
    @ViewInject(R.id.coin_withdraw_01)
    private LinearLayout view01;
    @ViewInject(R.id.coin_withdraw_02)
    private LinearLayout view02;
    @ViewInject(R.id.loading)
    private RotateLoading loading;

    /**
     * True while the confirmation page is on screen; set after a passing submit and cleared when
     * the home button slides back.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("电子币提现");
        getEwalletBalanceAndMemberInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // On the confirmation page, home returns to the form rather than closing the activity;
            // from the form it finishes.
            if(flag){
                back();
                flag = false;
            }else{
                finish();
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }


    @Event({R.id.btn_submit, R.id.btn_withdraw})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // The keyboard is closed before validating so the slide animation and any error
                // popups are not covered.
                KeyBoardUtils.closeKeyboard(v, x.app());
                // Only a form that passes every check in order moves to the second page; a failure
                // leaves flag false, so home still finishes.
                if (checked() == true) {
                    flag = true;
                    next();
                }
                break;

            case R.id.btn_withdraw:
                KeyBoardUtils.closeKeyboard(v, x.app());
                // An empty PIN stops here with an inline error and no request, so the spinner
                // never starts.
                if(TextUtils.isEmpty(pinET.getText().toString())) {
                    pinET.requestFocus();
                    pinET.setError("请输入二级密码");
                }else {
                    loading.start();
                    // The amount is sent in units of 100
                    WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
                    // With 300 entered, parseDouble gives 300.0, dividing gives 3.0, and the long
                    // cast sends "3"; the result arrives as EWALLET_WITHDRAWAL.
                    webServiceAsyncTask.new EwalletWithdrawal().execute(handler, getMember().MemberId, String.valueOf((long) (Double.parseDouble(moneyET.getText().toString()) / 100)), pinET.getText().toString());
                }
                break;
        }
    }

    private void back() {
        // Both animators start together and run 350 ms: the form slides back in from the left edge
        // while the confirmation page slides off to the right, staying VISIBLE but translated off
        // screen.
        ValueAnimator backAnimator2 = ValueAnimator.ofFloat(-ScreenUtils.getScreenWidth(this), 0);
        backAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view01.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        backAnimator2.setDuration(350);
        backAnimator2.start();

        ValueAnimator backAnimator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth(this));
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view02.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        backAnimator.setDuration(350);
        backAnimator.start();
    }

    private void next() {
        // The mirror of back(): the form slides out to the left as the confirmation page slides in
        // from the right, both over 350 ms.
        ValueAnimator slideOutAnimator = ValueAnimator.ofFloat(0, -ScreenUtils.getScreenWidth(this));
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view01.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        slideOutAnimator.setDuration(350);
        slideOutAnimator.start();

        ValueAnimator slideInAnimator = ValueAnimator.ofFloat(ScreenUtils.getScreenWidth(this), 0);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Showing view02 at animation start, not before, keeps it hidden until it is about
                // to move in from off screen.
                view02.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Values are copied at the end of the slide, so the confirmation page shows the
                // form as it stood after the animation.
                moneyTV.setText(moneyET.getText().toString());
                bankAccountNoTV.setText(bankAccountNoET.getText().toString());
                bankAddressTV.setText(bankAddressET.getText().toString());
                bankNameTV.setText(bankNameET.getText().toString());
                balanceTV.setText(balanceET.getText().toString());
                payeeNameTV.setText(payeeNameET.getText().toString());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view02.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        slideInAnimator.setDuration(350);
        slideInAnimator.start();
    }


    private void getEwalletBalanceAndMemberInfo() {
        // The spinner keeps running through both chained requests; GET_EWALLET_BALANCE does not
        // stop it, and GET_MEMBER_INFO or an error does.
        loading.start();
        WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(this);
        webServiceAsyncTask.new GetEwalletBalance().execute(handler, getMember().MemberId);
    }

    /**
     * Created without a Looper argument, the Handler binds to the thread that builds the activity,
     * so replies update views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once stopHandler is set, every reply is dropped, including ones that would stop the
            // spinner.
            if (!stopHandler) {
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_MEMBER_INFO:
                        loading.stop();
                        view01.setVisibility(View.VISIBLE);
                        GetMemberInfoResult memberInfo = (GetMemberInfoResult) msg.obj;
                        // Each bank field counts as missing if it is empty or the literal text
                        // "null"; any one missing blocks withdrawal for the whole screen.
                        if (!memberInfo.BankAccountNo.equals("null") && memberInfo.BankAccountNo.length() != 0 && !memberInfo.PayeeName.equals("null") && memberInfo.PayeeName.length() != 0 && !memberInfo.BankName.equals("null") && memberInfo.BankName.length() != 0 && !memberInfo.BankAddress.equals("null") && memberInfo.BankAddress.length() != 0) {
                            bankAccountNoET.setText(memberInfo.BankAccountNo);
                            payeeNameET.setText(memberInfo.PayeeName);
                            bankNameET.setText(memberInfo.BankName);
                            bankAddressET.setText(memberInfo.BankAddress);
                        } else {
                            // Dismissing this warning finishes the activity, because the form
                            // cannot be completed without bank details.
                            showInfoDialog("无法提款", "请向公司更新提款资料", getResText(R.string.ok), SweetAlertDialog.WARNING_TYPE, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    finish();
                                }
                            });
                        }
                        break;

                    case WebServiceAsyncTask.GET_EWALLET_BALANCE:
                        // Balance loaded; request the member's bank details next
                        WebServiceAsyncTask webServiceAsyncTask = new WebServiceAsyncTask(x.app());
                        webServiceAsyncTask.new GetMemberInfo().execute(handler, getMember().MemberId);
                        GetEwalletBalanceResult balanceResult = (GetEwalletBalanceResult) msg.obj;
                        // The formatter output is for display only; the unformatted number goes
                        // into the tag for later use.
                        balanceET.setText(FormatTools.getDollarFormatter().format(balanceResult.EwalletBalance));
                        balanceET.setTag(balanceResult.EwalletBalance);
                        break;

                    case WebServiceAsyncTask.EWALLET_WITHDRAWAL:
                        loading.stop();
                        EwalletWithdrawalResult withdrawalResult = (EwalletWithdrawalResult) msg.obj;
                        if (withdrawalResult != null) {
                            // A Status of -1 or a null result shows no dialog; the spinner has
                            // already stopped, and the user stays on the confirmation page.
                            if (withdrawalResult.Status != -1) {
                                // The success dialog shows the Amount the server returned, not the
                                // typed value, and closing it finishes the activity.
                                showInfoDialog(getResText(R.string.thank_you), "电子币提现成功\n" + "电子币提现\n" + FormatTools.getDollarFormatter().format(withdrawalResult.Amount), getResText(R.string.ok), SweetAlertDialog.SUCCESS_TYPE, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }
                        break;

                    // Server errors and network errors are handled alike: stop the spinner and
                    // show msg.obj's text in a dialog that stays on the current page.
                    case WebServiceAsyncTask.ERROR:
                        loading.stop();
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                    case WebServiceAsyncTask.INTERNET_ERROR:
                        loading.stop();
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                }
            }
        }
    };

    /**
     * Checks run in order, and only the first failing field gets focus and an error.
     * The amount must be a multiple of 100, so 250 and 1.5 are rejected and 300 passes.
     */
    private boolean checked() {
        // Stays false unless every branch above the final else is skipped.
        boolean passed = false;

        if (TextUtils.isEmpty(moneyET.getText().toString())) {
            moneyET.requestFocus();
            moneyET.setError("请输入金额");
        } else if (TextUtils.isEmpty(bankAccountNoET.getText().toString())) {
            bankAccountNoET.requestFocus();
            bankAccountNoET.setError("请输入账号");
        } else if (TextUtils.isEmpty(payeeNameET.getText().toString())) {
            payeeNameET.requestFocus();
            payeeNameET.setError("请输入账号名称");
        } else if (TextUtils.isEmpty(bankNameET.getText().toString())) {
            bankNameET.requestFocus();
            bankNameET.setError("请输入开户行");
        } else if (TextUtils.isEmpty(bankAddressET.getText().toString())) {
            bankAddressET.requestFocus();
            bankAddressET.setError("请输入开户行地址");
        } else if (Double.parseDouble(moneyET.getText().toString()) % 100 != 0) {
            moneyET.requestFocus();
            moneyET.setError("金额必须是100的倍数");
        } else
            passed = true;


        return passed;
    }

}
