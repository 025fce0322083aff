/*
 * Moves e-wallet coins from the member to another member in two steps. onCreate requests the
 * balance. handler shows it as formatted text and keeps the raw value in balanceTV's tag. Submit
 * validates the first form against that tag and slides the confirmation panel in, copying the
 * entered values into it once the slide ends. The transfer button sends the first form's fields
 * with the PIN, and a reply whose Status is TRUE shows a success dialog that closes the activity.
 * flag records which panel is in front, so the toolbar home button either slides back or finishes.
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
import com.synedex.webservice.entity.EwalletTransferResult;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.yhr.tools.FormatTools;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.ScreenUtils;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coin_transfer)
public class CoinTransferActivity extends BaseActivity {
    @ViewInject(R.id.coin_transfer_01)
    private LinearLayout view01;

    @ViewInject(R.id.tv_balance)
    private TextView balanceTV;
    @ViewInject(R.id.et_amount)
    private EditText amountET;
    @ViewInject(R.id.tv_amount)
    private TextView amountTV;
    @ViewInject(R.id.et_transferMember)
    private EditText transferMemberET;
    @ViewInject(R.id.tv_transferMember)
    private TextView transferMemberTV;
    @ViewInject(R.id.et_remark)
    private EditText remarkET;
    @ViewInject(R.id.tv_remark)
    private TextView remarkTV;

    @ViewInject(R.id.coin_transfer_02)
    private LinearLayout view02;
    @ViewInject(R.id.tv_balance_02)
    private TextView balance02TV;
    @ViewInject(R.id.et_pin)
    private EditText pinET;

    @ViewInject(R.id.loading)
    private RotateLoading loading;

    /**
     * True while the confirmation panel is in front. It is set after next() starts and cleared
     * after back(), and onOptionsItemSelected reads it.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("电子币汇款");
        getEwalletBalance();

    }

    /**
     * The spinner started here is stopped by handler on any reply, unless stopHandler is set.
     */
    private void getEwalletBalance(){
        loading.start();
        new WebServiceAsyncTask(this)
                .new GetEwalletBalance()
                .execute(handler,getMember().MemberId);
    }

    /**
     * Receives web service replies on the main thread. While stopHandler is unset it stops the
     * spinner for every reply code, then acts only on the four codes listed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!stopHandler) {
                loading.stop();
                switch (msg.what) {
                    case WebServiceAsyncTask.GET_EWALLET_BALANCE:
                        view01.setVisibility(View.VISIBLE);
                        GetEwalletBalanceResult result = (GetEwalletBalanceResult) msg.obj;
                        balanceTV.setText(FormatTools.getDollarFormatter().format(result.EwalletBalance));
                        // The tag keeps the unformatted number that checked() parses. The text is
                        // the dollar-formatted copy that the user sees and that next() copies to
                        // the second panel.
                        balanceTV.setTag(result.EwalletBalance);
                        break;
                    case WebServiceAsyncTask.EWALLET_TRANSFER:
                        EwalletTransferResult transferResult = (EwalletTransferResult) msg.obj;
                        // Only a non-null reply whose Status equals TRUE shows the dialog. Any
                        // other reply leaves the confirmation panel in front with the spinner
                        // stopped and no message.
                        if (transferResult != null) {
                            if (transferResult.Status.equals("TRUE")) {
                                // The amount is read from amountET, which still holds the
                                // submitted text because the form was only slid off screen. The
                                // balance shown is the one returned with the transfer reply.
                                String dialogMsg ="汇款成功"+
                                        "\n"+
                                        "电子币汇款"+
                                        "\n"+
                                        "汇款金额："+
                                        FormatTools.getDollarFormatter().format(Double.parseDouble(amountET.getText().toString()))+
                                        "\n"+
                                        "可以余额："+
                                        FormatTools.getDollarFormatter().format(transferResult.EwalletBalance);
                                // Confirming the dialog dismisses it and finishes the activity,
                                // which ends the flow.
                                showInfoDialog(getResText(R.string.thank_you), dialogMsg, getResText(R.string.ok), SweetAlertDialog.SUCCESS_TYPE, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }
                                });

                            }
                        }
                        break;
                    // Both error codes show msg.obj's text in the same error dialog.
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok),SweetAlertDialog.ERROR_TYPE,null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error),msg.obj.toString(),getResText(R.string.ok),SweetAlertDialog.ERROR_TYPE,null);
                        break;
                }
            }
        }
    };

    @Event(value = {R.id.btn_submit,R.id.btn_transfer})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The slide runs only when checked() passes. flag is then set so that home slides
                // back instead of finishing.
                if(checked()) {
                    next();
                    flag = true;
                    KeyBoardUtils.closeKeyboard(v,x.app());
                }
                break;
            case (R.id.btn_transfer):
                KeyBoardUtils.closeKeyboard(v,x.app());
                // The PIN is the only field checked at this step. The other values were checked at
                // submit and are read again from the first panel's fields.
                if (TextUtils.isEmpty(pinET.getText().toString())){
                    pinET.setError("请输入二级密码");
                    pinET.requestFocus();
                }else {
                    loading.start();
                    // The arguments are positional: handler, member id, recipient, amount, remark
                    // and PIN.
                    new WebServiceAsyncTask(x.app())
                            .new EwalletTransfer()
                            .execute(handler, getMember().MemberId,transferMemberET.getText().toString(),amountET.getText().toString(),remarkET.getText().toString(),pinET.getText().toString());

                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Home with the confirmation panel in front slides back to the form and clears flag;
        // otherwise it closes the activity. Other menu items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if (flag) {
                back();
                flag = false;
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Checks recipient, amount, then amount against balance. The first failing field gets the
     * error and focus. A lone point counts as no amount. An amount equal to the balance passes,
     * since only a larger one is rejected.
     */
    private boolean checked(){
        if(TextUtils.isEmpty(transferMemberET.getText().toString())) {
            transferMemberET.setError("转至不可为空");
            transferMemberET.requestFocus();
        }else if(TextUtils.isEmpty(amountET.getText().toString().replace(".", ""))){
            amountET.setError("点数不可为空");
            amountET.requestFocus();
        }else if(Double.parseDouble(amountET.getText().toString())>Double.parseDouble(String.valueOf(balanceTV.getTag()))){
            amountET.setError("点数不足");
            amountET.requestFocus();
        }else
            return true;
        return false;
    }

    /**
     * Reverses next(). The form slides from one screen width to the left back to its place while
     * the confirmation panel slides out to the right, both over 350 ms at the same time. view02
     * stays visible, only moved off screen.
     */
    private void back(){
        ValueAnimator view01Animator = ValueAnimator.ofFloat(-ScreenUtils.getScreenWidth(this), 0);
        view01Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view01.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        view01Animator.setDuration(350);
        view01Animator.start();

        ValueAnimator view02Animator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth(this));
        view02Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view02.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        view02Animator.setDuration(350);
        view02Animator.start();

    }

    /**
     * The form slides left by one screen width while the confirmation panel comes in from the
     * right over the same 350 ms.
     */
    private void next(){
        ValueAnimator view01Animator = ValueAnimator.ofFloat(0, -ScreenUtils.getScreenWidth(this));
        view01Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view01.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        view01Animator.setDuration(350);
        view01Animator.start();

        ValueAnimator view02Animator = ValueAnimator.ofFloat(ScreenUtils.getScreenWidth(this), 0);
        view02Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The confirmation panel is made visible only as its slide begins.
                view02.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The summary fields are filled when the slide ends, so they show the form's
                // values as they were at that moment. The balance line copies the already
                // formatted text.
                balance02TV.setText(balanceTV.getText().toString());
                amountTV.setText(amountET.getText().toString());
                remarkTV.setText(remarkET.getText().toString());
                transferMemberTV.setText(transferMemberET.getText().toString());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        view02Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view02.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        view02Animator.setDuration(350);
        view02Animator.start();
    }
}
