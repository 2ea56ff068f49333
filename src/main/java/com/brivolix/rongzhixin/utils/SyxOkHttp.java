package com.brivolix.rongzhixin.utils;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Form POSTs to the merchant sign-up gateway; the reply goes to the callback on the main thread.
 */
public class SyxOkHttp {
    public static void post(String url, RequestBody body, HttpCallback callback) {
        OkHttpNew.enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }
}
