package com.brivolix.rongzhixin.utils;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POSTs to the card-reader acquirer's sign-up service; the reply goes to the callback on the main thread.
 */
public class MposOkHttp {
    public static void post(String url, RequestBody body, HttpCallback callback) {
        OkHttpNew.enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }
}
