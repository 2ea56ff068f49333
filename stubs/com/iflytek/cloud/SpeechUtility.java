package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/** Stand-in for the iFlytek speech service entry point: the speech engine is not rebuilt. */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.d("SpeechStub", "createUtility " + params);
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
