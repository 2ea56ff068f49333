package com.baidu.ocr.ui.camera;

import android.content.Context;

/**
 * Stand-in for the Baidu OCR camera's native scanning module. There is no native scanner to load,
 * so init succeeds and never calls the error callback.
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
    }
}
