/*
 * Creates a single OkHttp client, built on first use and shared by every request helper. It also
 * reports whether the device currently has a connected network.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Network state and the shared OkHttp client.
 */
public class NetUtil {
    private static OkHttpClient sClient;

    /**
     * The client is built lazily under the class lock, so concurrent first callers still get one
     * client and one connection pool.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            // The connect, read and write phases each wait up to 30 seconds.
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static boolean isConnectionNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not yet connected, for
        // example while it is still connecting.
        return info != null && info.isConnected();
    }
}
