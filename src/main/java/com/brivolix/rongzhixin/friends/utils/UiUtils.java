package com.brivolix.rongzhixin.friends.utils;

import android.content.Context;

import com.brivolix.rongzhixin.friends.application.BaseApplication;

/**
 * UI helpers for code without a Context of its own.
 */
public class UiUtils {
    public static Context getContext() {
        return BaseApplication.getContext();
    }
}
