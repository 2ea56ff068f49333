package com.brivolix.rongzhixin.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, used to hand work back to the UI thread.
 */
public class MainHandler {
    private static Handler sHandler;

    public static synchronized Handler getInstance() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
