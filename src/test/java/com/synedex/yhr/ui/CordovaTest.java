/*
 * Launches CordovaActivity directly through Host and checks that Cordova's web view is built with
 * its JavaScript bridge, that the launch page is loaded and shown, and that the activity is
 * finished when the application closes all activities.
 */
package com.synedex.yhr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synedex.yhr.Host;
import com.synedex.yhr.application.YHRApplication;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Cordova screen, launched as `am start` would. */
@RunWith(RobolectricTestRunner.class)
public class CordovaTest {
    @Test
    public void aLaunchRunsCordovasSetupRegistersWithTheAppAndLoadsTheLaunchUrl() throws Exception {
        Host h = new Host().launch(CordovaActivity.class);
        Activity cordova = h.activity();
        assertTrue(cordova instanceof CordovaActivity);
        // Cordova's own web view (id 100), its JS bridge, and the page config.xml names, loaded
        SystemWebView web = cordova.findViewById(100);
        assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("_cordovaNative"));
        assertEquals("file:///android_asset/www/index.html", Shadows.shadowOf(web).getLastLoadedUrl());
        // The load is checked twice: once on the shadow web view and once through Host's screen
        // text and page, so both views of the launch agree.
        assertTrue(h.screen(), h.screen().contains("web page file:///android_asset/www/index.html"));
        assertTrue(h.page, h.page.contains("<p>YHR</p>"));

        // Closing everything through the application instance reaches this activity only if the
        // launch registered it there, and isFinishing shows that it did.
        YHRApplication.getInstance().finishAllActivity();
        assertTrue(cordova.isFinishing());
    }
}
