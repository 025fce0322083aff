/*
 * Hosts the web shop in a JavaScript- and DOM-storage-enabled WebView and exposes a bridge named
 * AndroidJS. The bridge wraps a Runnable that opens LoginActivity and finishes this screen. After
 * each page load an injected script strips the inline click handlers from the profile element and
 * the parent of the first tabbar-icon-2 element, then routes their clicks to the bridge; the
 * splash image is hidden at the same point. The cache directory is wiped on every onStart. Back
 * needs two presses within 2 seconds to close all activities.
 */
package com.synedex.yhr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.synedex.yhr.R;
import com.synedex.yhr.application.YHRApplication;
import com.synedex.yhr.extended.MyJavascriptInterface;
import com.synedex.yhr.tooltips.MToast;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    private WebView webView;

    private long exitTime = 0;

    private ImageView splash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splash = (ImageView) findViewById(R.id.imageView);
        webView = (WebView) findViewById(R.id.webView);
        // Field initializers run before onCreate, so the StartLoginActivity Runnable already
        // exists when it is handed to the bridge.
        webView.addJavascriptInterface(new MyJavascriptInterface(StartLoginActivity), "AndroidJS");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://www.webshop.example/web");
    }

    /**
     * Any exception during deletion is swallowed, so a partial wipe goes unreported.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops at
     * the first child that fails and returns false, leaving the remaining entries in place. A null
     * path, or one that is neither file nor directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        deleteCache(this);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            StringBuilder sb = new StringBuilder();
            sb.append("var x = document.getElementById('my_profile');");
            sb.append("var y = document.getElementsByClassName('tabbar-icon-2');");
            // Both elements must exist on the page: a missing one makes the script throw, and the
            // statements after it are skipped.
            sb.append("x.removeAttribute('onclick');");
            sb.append("y[0].parentElement.removeAttribute('onclick');");
            sb.append("x.addEventListener('click', function(){window.AndroidJS.StartLoginActivity();});");
            sb.append("y[0].parentElement.addEventListener('click', function(){window.AndroidJS.StartLoginActivity();});");
            view.loadUrl("javascript: " + sb.toString());

            // Stays visible until the first page finishes loading.
            splash.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }
    };

    private Runnable StartLoginActivity = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // 是否退出应用
        int fgCount = this.getSupportFragmentManager().getBackStackEntryCount();
        // Applies only when the fragment back stack is empty. Since exitTime starts at 0, the
        // first press always shows the toast. Presses at 0 ms and 1500 ms exit; at 0 ms and 2500
        // ms the second press just restarts the window.
        if (fgCount < 1 && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果两次按键时间间隔大于2秒，则不退出
            if (System.currentTimeMillis() - exitTime > 2000) {
                MToast.show(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                YHRApplication.getInstance().finishAllActivity();
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
