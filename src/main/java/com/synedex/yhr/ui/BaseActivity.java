/*
 * Base class for the app's activities. onCreate registers the activity with YHRApplication, runs
 * xUtils injection of the annotated content view and view fields, and creates the
 * SecurePreferences store that subclasses read through sp. Subclasses must call super.onCreate
 * before they touch injected fields. After that they may call initToolBar to set up a toolbar with
 * a back arrow, whose home item finishes the activity. onDestroy raises stopHandler so subclass
 * handlers ignore late results, then hands the activity to the application's finishActivity.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.yhr.R;
import com.synedex.yhr.application.YHRApplication;
import com.synedex.yhr.tools.SecurePreferences;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    protected SecurePreferences sp;
    /**
     * Set only in onDestroy; subclass handlers check it before they touch any views.
     */
    protected boolean stopHandler=false;
    /**
     * Holds the most recent dialog from showInfoDialog; each call replaces it.
     */
    private SweetAlertDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YHRApplication.getInstance().addActivity(this);
        x.view().inject(this);
        sp=new SecurePreferences(this);
    }


    /**
     * 显示提示框
     *
     * @param title                    标题
     * @param msg                      消息体
     * @param btnText                  按钮文本内容
     * @param dialogType     int  该提示框的类型
     * @param onSweetClickListener     回调
     */
    protected  void showInfoDialog(String title ,String msg, String btnText , int dialogType, SweetAlertDialog.OnSweetClickListener onSweetClickListener){
        // The dialog is built as a warning dialog with no cancel button, then switched to
        // dialogType on the next line.
        dialog=(new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)).setTitleText(title).setContentText(msg).setConfirmText(btnText).showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(onSweetClickListener);
        dialog.changeAlertType(dialogType);
        // Back presses and outside touches do not dismiss it, so the user has to press the confirm
        // button.
        dialog.setCancelable(false);
        dialog.show();
    }
    protected GetLoginValidateResult getMember(){return  YHRApplication.getInstance().getMember();}
    /**
     * Resolves the text through the xUtils application context rather than this activity.
     */
    protected String getResText(int id){return x.app().getText(id).toString();}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initToolBar(String  title){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV= (TextView) findViewById(R.id.title_text);
        // The title is parsed as HTML, and the toolbar's own title is blanked so that only
        // title_text shows it. The layout must contain both ids, or the calls below throw on null.
        titleTV.setText(Html.fromHtml(title));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected  void onDestroy(){

        super.onDestroy();
        stopHandler=true;
        YHRApplication.getInstance().finishActivity(this);
    }


}
