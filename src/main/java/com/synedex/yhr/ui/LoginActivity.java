/*
 * Logs a member in after checking the user name, the password and a captcha generated on the
 * device. Before logging in, it asks the server for the latest app version. If the server has a
 * newer one, a dialog that can only be closed with its buttons offers a download. The download
 * needs storage permission, and the APK is compared with the installed app by package name and
 * signatures before the installer opens. A download error or a refused permission falls back to
 * the login. A successful login stores the member in the application and as JSON under "user_info"
 * in shared preferences, then opens MainActivity.
 */
package com.synedex.yhr.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.webservice.entity.GetAppVersionResult;
import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.yhr.application.YHRApplication;
import com.synedex.yhr.tools.Code;
import com.synedex.yhr.tools.KeyBoardUtils;
import com.synedex.yhr.tools.Permissions;
import com.synedex.yhr.tools.Tools;
import com.synedex.yhr.tooltips.MToast;
import com.synedex.yhr.view.AsteriskPasswordTransformationMethod;
import com.synedex.yhr.view.numberprogressbar.NumberProgressBar;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login02)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_user)
    private EditText userET;                        //用户名框
    @ViewInject(R.id.et_pass)
    private EditText passET;                        //密码框
    @ViewInject(R.id.btn_login)
    private Button loginBtn;                        //登录按钮
    @ViewInject(R.id.loading)
    private RotateLoading loading;                  //登录加载条
    @ViewInject(R.id.et_security)
    private EditText securityET;                    //安全码框
    @ViewInject(R.id.iv_code)
    private ImageView codeIV;

    private NumberProgressBar numberProgressBar;

    /**
     * Stored in lower case, while checked() compares ignoring case, so any casing the user types
     * is accepted.
     */
    private String realCode;                        //产生的安全码
    /**
     * The fixed location of the update package that downloadAPK fetches.
     */
    private String apk_path = "http://apps.example/apk/app_release.apk";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so that finishAllActivity, called on a double back press, also closes this
        // screen.
        YHRApplication.getInstance().addActivity(this);

        numberProgressBar = (NumberProgressBar) findViewById(R.id.npb);
        initViews();
    }

    private void initViews() {
        passET.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        // createBitmap is called before getCode here and in the iv_repeat case, so realCode is
        // read after the newest image is made.
        codeIV.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
    }

    @Event({R.id.iv_bg, R.id.btn_login, R.id.iv_repeat})
    private void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background hides the keyboard and moves focus from all three fields onto
            // ll_content.
            case R.id.iv_bg:
                KeyBoardUtils.closeKeyboard(v, x.app());
                userET.clearFocus();
                passET.clearFocus();
                securityET.clearFocus();
                findViewById(R.id.ll_content).requestFocus();
                break;
            case R.id.btn_login:
                // No login request is sent from here. The version check runs first, and its reply
                // decides whether startLogin is called.
                if (checked()) {
                    loading.start();

                    setEnabled(false);
                    getVersionCheck();
                }
                break;
            case R.id.iv_repeat:
                codeIV.setImageBitmap(Code.getInstance().createBitmap());
                realCode = Code.getInstance().getCode().toLowerCase();
                break;
        }
    }

    private void startLogin() {
        // The password is sent exactly as typed. checked() trims only to test for emptiness, so
        // surrounding spaces reach the server.
        new WebServiceAsyncTask(this).new Login().execute(handler,
                userET.getText().toString(),
                passET.getText().toString());
    }

    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stopHandler) {
                switch (msg.what) {
                    case WebServiceAsyncTask.LOGIN_COMPLETED:
                        GetLoginValidateResult result = (GetLoginValidateResult) msg.obj;
                        YHRApplication.getInstance().setMember(result);
                        // commit writes the preferences synchronously before the next screen
                        // starts.
                        sp.edit().putString("user_info", new Gson().toJson(result)).commit();
                        // Started through the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added.
                        x.app().startActivity(new Intent(LoginActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        break;
                    case WebServiceAsyncTask.ERROR:
                    case WebServiceAsyncTask.INTERNET_ERROR:
                        showInfoDialog(getResText(R.string.error), msg.obj.toString(), getResText(R.string.ok), SweetAlertDialog.ERROR_TYPE, null);
                        break;
                    case WebServiceAsyncTask.GET_APP_VERSION:
                        GetAppVersionResult versionResult = (GetAppVersionResult) msg.obj;
                        // This call either shows the update dialog or calls startLogin when the
                        // server version is not newer.
                        checkedVersion(versionResult.version);
                        // With no newer version the login is now in flight, and its reply resets
                        // the inputs.
                        if (versionResult.version <= Tools.getVersionCode(LoginActivity.this)) {
                            return;
                        }
                        break;
                }
                // Inputs and loading are reset after every other handled message, including the
                // version reply that shows the update dialog.
                setEnabled(true);
                loading.stop();
            }
        }
    };

    private void setEnabled(boolean enabled) {
        userET.setEnabled(enabled);
        passET.setEnabled(enabled);
        securityET.setEnabled(enabled);
        loginBtn.setEnabled(enabled);
    }

    private boolean checked() {
        // Fields are checked in order, and only the first failing one gets an error and focus.
        // With an empty user name and a wrong code, only the user name error shows.
        boolean valid = false;

        if (TextUtils.isEmpty(userET.getText().toString().trim())) {
            userET.setError("用户名不能为空");
            userET.requestFocus();
        } else if (TextUtils.isEmpty(passET.getText().toString().trim())) {
            passET.setError("密码不能为空");
            passET.requestFocus();
        } else if (TextUtils.isEmpty(securityET.getText().toString().trim())) {
            securityET.setError("请输入安全码");
            securityET.requestFocus();
        } else if (!securityET.getText().toString().trim().equalsIgnoreCase(realCode)) {
            securityET.setError("安全码错误");
            securityET.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    @Event(R.id.iv_back)
    private void onBackMain(View v) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isClose", "NO");
        startActivity(intent);
        finish();
    }

    /**
     * Starts at 0, so the first back press always shows the toast, since the current time minus 0
     * is far over 2000.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The double-press exit applies only when the fragment back stack is empty. Otherwise the
        // default back handling runs.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if ((count < 1) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // For example, a press at 10000 ms stores that time. A press at 11500 ms is 1500
            // apart, so every tracked activity is finished. A press at 12500 ms would instead show
            // the toast again and reset exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MToast.show(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                YHRApplication.getInstance().finishAllActivity();
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void getVersionCheck() {
        new WebServiceAsyncTask(this).new GetAppVersion().execute(handler);
    }

    private void downloadAPK() {
        //检查外部存储下是否存在"yhr/apk"目录,没有则创建
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yhr/apk";
        if (!new File(filePath).exists()) {
            boolean f = new File(filePath).mkdirs();
            // Shows the mkdirs result as the text "true" or "false".
            Toast.makeText(this, f + "", Toast.LENGTH_SHORT).show();
        }
        // The name carries the installed version code. With version 12 the download saves to
        // .../yhr/apk/yhr_apps_v12.
        final String path = filePath + "/yhr_apps_v" + Tools.getVersionCode(LoginActivity.this);
        // Runs the download on a two-thread executor in first-in, first-out order.
        Executor executor = new PriorityExecutor(2, true);

        //下载APK
        RequestParams params = new RequestParams(apk_path);
        //保持断点下载
        params.setAutoResume(true);
        //自动命名
        params.setAutoRename(true);
        //path == 下载路径
        params.setSaveFilePath(path);
        params.setExecutor(executor);
        params.setCancelFast(true);

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File apk) {
                // A package with a different name or signatures is deleted and not installed. No
                // login is started, and onFinished re-enables the login button.
                if (!hasSameSignature(apk)) {
                    apk.delete();
                    Toast.makeText(LoginActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(LoginActivity.this, "下载完成,开始安装", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                startActivity(intent);
                // This screen closes once the installer has been launched.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with a refused permission, the update is skipped and the login goes on.
                Toast.makeText(LoginActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                startLogin();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the progress bar is always hidden and
                // the login button re-enabled.
                numberProgressBar.setVisibility(View.GONE);
                loginBtn.setEnabled(true);
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                Animation animation = new TranslateAnimation(0, 0, 0, Tools.dip2px(LoginActivity.this, -100));
                animation.setFillAfter(true);
                animation.setDuration(1000);

                numberProgressBar.setVisibility(View.VISIBLE);
                loginBtn.setEnabled(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The percentage uses long arithmetic, so 3,500,000 of 7,000,000 bytes gives 50.
                // It then goes through a string to become an int.
                numberProgressBar.setProgress(Integer.parseInt(String.valueOf(current * 100 / total)));
            }
        });
    }

    /**
     * Returns true only when the downloaded archive parses, has at least one signature and has
     * this app's package name. Its signature array must also equal the installed one element by
     * element, in the same order and count.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If the server version is equal to or older than the installed version code, the login starts
     * at once.
     */
    private void checkedVersion(int latestVersion) {
        if (latestVersion > Tools.getVersionCode(this)) {
            final BaseAnimatorSet mBasIn = new BounceTopEnter();
            final BaseAnimatorSet mBasOut = new SlideBottomExit();
            final MaterialDialog dialog = new MaterialDialog(this);

            dialog.content(getResources().getString(R.string.new_update_available)).showAnim(mBasIn).dismissAnim(mBasOut);
            dialog.btnText(getResources().getString(R.string.btn_cancel_update), getResources().getString(R.string.btn_start_download));
            dialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          // Declining starts no login. The handler has already
                                          // re-enabled the inputs, so a new tap on login repeats
                                          // the version check.
                                          dialog.dismiss();
                                      }
                                  },

                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // When Permissions.storage returns false, nothing is downloaded here.
                            // The request-code 1 branch of onRequestPermissionsResult then either
                            // downloads or falls back to the login.
                            if (Permissions.storage(LoginActivity.this)) {
                                downloadAPK();
                            }
                        }
                    });

            dialog.show();
            // These settings take effect after show. From then on, back presses and outside taps
            // leave the dialog open, so only its two buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            startLogin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // One denied permission is enough to skip the update and start the login. An empty
                // result array skips the loop and goes straight to the download.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(LoginActivity.this, "尚未获得权限", Toast.LENGTH_SHORT).show();
                        startLogin();
                        return;
                    }
                }
                downloadAPK();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
