package com.brivolix.rongzhixin.friends.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a new message replaces the one on screen.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
