/*
 * Exposes StartLoginActivity to page JavaScript, which runs the supplied Runnable through
 * runOnUiThread.
 */
package com.synedex.yhr.extended;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class MyJavascriptInterface extends Activity {
    private Runnable StartLoginActivity;

    public MyJavascriptInterface(Runnable startLoginActivity) {
        super();
        StartLoginActivity = startLoginActivity;
    }

    @JavascriptInterface
    public void StartLoginActivity() {
        runOnUiThread(StartLoginActivity);
    }

}
