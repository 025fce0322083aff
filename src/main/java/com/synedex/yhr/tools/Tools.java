package com.synedex.yhr.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App version and unit conversion.
 */
public class Tools {

    /** The installed versionCode, 0 if the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
