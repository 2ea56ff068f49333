package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push service client: push is a hosted service that is not rebuilt, so
 * the calls only record what the app asked for in the log.
 */
public class JPushInterface {

    private static final String TAG = "JPushStub";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /** Callers pass null as the callback; a null alias clears it. */
    public static void setAlias(Context context, String alias, Object callback) {
        Log.d(TAG, "setAlias " + alias);
    }
}
