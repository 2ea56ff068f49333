package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ShareSDK social-sharing service: initialisation only logs. */
public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d("ShareSDKStub", "initSDK " + context.getPackageName());
    }
}
