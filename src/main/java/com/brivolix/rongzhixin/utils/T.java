/*
 * Shows a toast for a chosen time: it is made long, then cancelled through the main handler after
 * duration milliseconds.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for the given number of milliseconds.
 */
public class T {
    public static void showMessage(Context context, String msg, int duration) {
        // The toast is made long, and the delayed cancel below cuts it to the wanted time, for
        // example 1500 gives about 1.5 seconds.
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        // Using the main handler means the cancel runs on the UI thread whichever thread scheduled
        // it.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
