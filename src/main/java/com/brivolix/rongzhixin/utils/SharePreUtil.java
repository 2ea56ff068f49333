package com.brivolix.rongzhixin.utils;

import android.content.Context;

/**
 * Strings kept in the "share_data" preferences file.
 */
public class SharePreUtil {
    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
