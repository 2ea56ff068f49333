/*
 * Writes debug-level log lines, turning any message, including null, into text first.
 */
package com.lanlador.paysdk.framework.log;

import android.util.Log;

/**
 * SDK调试日志
 */
public class DebugLog {
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
