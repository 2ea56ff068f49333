/*
 * Reads the app's own version name from the package manager and returns an empty string if the
 * lookup throws.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;

/**
 * Package information.
 */
public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
