/*
 * Reads and writes string preferences. getShare and setShare work on the "config" file, and
 * getShareFlag reads any named file.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;

/**
 * String preferences: getShare/setShare use the app's "config" file, getShareFlag reads a named file.
 */
public class SharedPreferencesUtil {
    private static final String FILE = "config";

    public static String getShare(Context context, String key) {
        return getShareFlag(context, FILE, key);
    }

    public static void setShare(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in the same process already see
        // the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getShareFlag(Context context, String file, String key) {
        // A missing key gives "" rather than null, so callers can test the result with isEmpty.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
