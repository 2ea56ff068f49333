package com.brivolix.rongzhixin.friends.application;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context reachable from static code.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
