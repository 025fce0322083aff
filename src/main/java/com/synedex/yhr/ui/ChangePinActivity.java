/*
 * Lets the member change a secondary PIN. The click handler runs check, then shows a spinner and
 * disables the three fields while the ChangePin web-service task runs. The handler then reports
 * the outcome in a dialog, stops the spinner and enables the fields again.
 */
package com.synedex.yhr.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.ChangePinResult;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_pin)
public class ChangePinActivity extends BaseActivity {
    @ViewInject(R.id.et_password)
    private EditText passwordET;
    @ViewInject(R.id.et_retype_password)
    private EditText retypePasswordET;
    @ViewInject(R.id.et_old_password)
    private EditText oldPasswordET;
    @ViewInject(R.id.loading)
    private RotateLoading loading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("更改二级密码");
    }

    /**
     * xUtils calls this when the view with the given id value is clicked; nothing is sent unless
     * check passes.
     */
    @Event(value = 2131624048)
    private void onClick(View view) {
        if (check() == true) {
            loading.start();
            // Fields stay disabled until the handler answers. The task gets the member id, then
            // oldPasswordET, retypePasswordET and passwordET, in that order.
            setEnabled(false);

            (new WebServiceAsyncTask(x.app())).new ChangePin().execute(handler, getMember().MemberId,
                    oldPasswordET.getText().toString(),
                    retypePasswordET.getText().toString(),
                    passwordET.getText().toString()
            );
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // While stopHandler is set, the message is ignored and the spinner and fields stay as
            // they are.
            if (!stopHandler) {

                switch (msg.what) {
                    case WebServiceAsyncTask.CHANGE_PIN:
                        ChangePinResult res = (ChangePinResult) msg.obj;
                        if (res != null) {
                            // Only a "TRUE" status confirms the change and clears the fields.
                            // Other statuses show an error; a null result ends without a message.
                            if (res.Status.equals("TRUE")) {
                                showInfoDialog("谢谢", "更改密码成功", getResText(R.string.ok), SweetAlertDialog.SUCCESS_TYPE, null);
                                passwordET.setText("");
                                oldPasswordET.setText("");
                                retypePasswordET.setText("");
                            } else {
                                showInfoDialog(getResText(R.string.error), "更改密码失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                            }
                        }
                        break;
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;

                    default:
                        break;
                }

                // Runs after every handled message, whatever its type, so the spinner always stops
                // and the fields are enabled again.
                loading.stop();
                setEnabled(true);

            }
        }
    };

    /**
     * Checks the fields in order and stops at the first failure, marking that field with an error
     * and focusing it. The last check requires retypePasswordET and oldPasswordET to hold the same
     * text.
     */
    private boolean check() {
        if (TextUtils.isEmpty(passwordET.getText().toString())) {
            passwordET.setError("现有二级密码不可为空");
            passwordET.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(retypePasswordET.getText().toString())) {
            retypePasswordET.setError("新二级密码不可为空");
            retypePasswordET.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(oldPasswordET.getText().toString())) {
            oldPasswordET.setError("确认二级密码不可为空");
            oldPasswordET.requestFocus();
            return false;
        }
        if (!retypePasswordET.getText().toString().equals(oldPasswordET.getText().toString())) {
            retypePasswordET.setError("两次二级密码输入不一致");
            retypePasswordET.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Enables or disables all three input fields together.
     */
    private void setEnabled(boolean b) {
        passwordET.setEnabled(b);
        retypePasswordET.setEnabled(b);
        oldPasswordET.setEnabled(b);
    }
}
