/*
 * Change-password screen. The confirm button validates the three fields, disables them, starts the
 * spinner and runs WebServiceAsyncTask's ChangePassword with this activity's handler. The task
 * reports back through handler messages. handleMessage shows a success or error dialog and clears
 * the fields on success; in every case it then stops the spinner and re-enables input. Messages
 * that arrive after onDestroy are dropped because stopHandler is set.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.ChangePasswordResult;
import com.synedex.yhr.R;
import com.victor.loading.rotate.RotateLoading;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_login_pass)
public class ChangeLoginPassActivity extends BaseActivity {
    @ViewInject(R.id.et_old_password)
    private EditText oldPasswordET;

    @ViewInject(R.id.et_password)
    private  EditText passwordET;

    @ViewInject(R.id.et_retype_password)
    private  EditText retypePasswordET;
    @ViewInject(R.id.loading)
    private RotateLoading loading;

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread,
     * where touching views is allowed.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!stopHandler){
                switch (msg.what){
                    case WebServiceAsyncTask.CHANGE_PASSWORD:
                        ChangePasswordResult changePasswordResult=(ChangePasswordResult) msg.obj;
                        // Success only on an exact "TRUE"; any other status or a null result shows
                        // an error, and loading still stops and fields re-enable below.
                        if (changePasswordResult!=null && changePasswordResult.Status.equals("TRUE")){
                            showInfoDialog("谢谢", "更改密码成功", getResText(R.string.ok), SweetAlertDialog.SUCCESS_TYPE, null);
                            passwordET.setText("");
                            oldPasswordET.setText("");
                            retypePasswordET.setText("");
                        } else {
                            showInfoDialog(getResText(R.string.error), "更改密码失败", getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        }
                        break;
                    // ERROR and INTERNET_ERROR both show msg.obj's text in an error dialog; a null
                    // obj would throw here.
                    case WebServiceAsyncTask.ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                }
                // Runs for every message, including unrecognised what codes, so the form does not
                // stay locked after any reply.
                loading.stop();
                setEnabled(true);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
    }

    /**
     * Unlike BaseActivity.initToolBar(String), this sets no title_text. It only blanks the toolbar
     * title and enables the back arrow.
     */
    protected void initToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * xUtils binds this private method to bt_confirm by reflection during injection.
     */
    @Event(R.id.bt_confirm)
    private void onClick(View view ){
            if (check()) {
                // The spinner and the disabled fields stay in place until the handler receives a
                // reply.
                loading.start();
                setEnabled(false);
                WebServiceAsyncTask wsat = new WebServiceAsyncTask(x.app());
                // After the handler, the arguments go in this order: member id, then the retype,
                // old and password field texts. getMember() must not return null here.
                wsat.new ChangePassword().execute(handler, getMember().MemberId, retypePasswordET.getText().toString(), oldPasswordET.getText().toString(), passwordET.getText().toString());
            }
    }


    /**
     * Checks passwordET, retypePasswordET and oldPasswordET for emptiness, in that order, then
     * checks that retypePasswordET equals oldPasswordET. The first failure sets an error on that
     * field, focuses it and returns false. For example, with all three filled but retype "abc" and
     * old "abd", only the mismatch error appears.
     */
    private boolean check(){
        boolean result=false;
        if (TextUtils.isEmpty(passwordET.getText().toString())){
            passwordET.setError("现有密码不可为空");
            passwordET.requestFocus();
        }else if (TextUtils.isEmpty(retypePasswordET.getText().toString())){
            retypePasswordET.setError("新密码不可为空");
            retypePasswordET.requestFocus();
        }else if (TextUtils.isEmpty(oldPasswordET.getText().toString())){
            oldPasswordET.setError("重复密码不可为空");
            oldPasswordET.requestFocus();
        }else if (!retypePasswordET.getText().toString().equals(oldPasswordET.getText().toString())){
            retypePasswordET.setError("两次密码输入不一致");
            retypePasswordET.requestFocus();
        }else
            result=true;
        return result;
    }

    /**
     * Toggles all three inputs together, so they are locked and unlocked as one.
     */
    private void setEnabled(boolean isEnabled){
        passwordET.setEnabled(isEnabled);
        retypePasswordET.setEnabled(isEnabled);
        oldPasswordET.setEnabled(isEnabled);

    }
}
