/*
 * Hosts a Cordova web view: on creation it registers itself through
 * YHRApplication.getInstance().addActivity, then loads the launch URL held by the Cordova base
 * class.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;

import com.synedex.yhr.application.YHRApplication;

public class CordovaActivity extends org.apache.cordova.CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YHRApplication.getInstance().addActivity(this);
        loadUrl(launchUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
