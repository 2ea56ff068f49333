/*
 * Sends platform requests through the shared client: post builds the POST request, and enqueue
 * runs it in the background. deliver then posts either the reply body or an error text to the
 * callback on the main thread.
 */
package com.brivolix.rongzhixin.utils;

import com.brivolix.rongzhixin.friends.application.BaseApplication;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Platform requests: the JSON body is POSTed to the server address (string resource server_url)
 * with the TransType/TransKey/TrasnTimeSpan headers. get and post send the same request.
 */
public class OkHttpNew {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void get(Map<String, String> headers, String json, HttpCallback callback) {
        post(headers, json, callback);
    }

    public static void post(Map<String, String> headers, String json, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(serverUrl())
                .post(RequestBody.create(JSON, json == null ? "" : json));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // A null header value becomes an empty string, since OkHttp refuses null header
                // values.
                builder.addHeader(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(builder.build(), callback);
    }

    /** The platform base address. */
    public static String serverUrl() {
        // The address is looked up from resources on every request, so it follows the packaged
        // server_url string.
        return BaseApplication.getContext().getString(
                MResource.getIdByName(BaseApplication.getContext(), "string", "server_url"));
    }

    /** Sends the request; the reply body or the error reaches the callback on the main thread. */
    static void enqueue(Request request, final HttpCallback callback) {
        // OkHttp runs these callbacks on its own worker thread; every outcome goes through deliver
        // to reach the UI thread.
        NetUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e.getMessage() == null ? "网络连接失败" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read fully here, before the status is checked, because it can be
                    // read only once.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // Closing releases the connection even though the body could not be read.
                    response.close();
                    deliver(callback, false, e.getMessage() == null ? "网络连接失败" : e.getMessage());
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(callback, true, body);
                } else {
                    // For a non-2xx reply the body is dropped, and the caller gets only the code,
                    // for example "服务器错误: 500".
                    deliver(callback, false, "服务器错误: " + response.code());
                }
                response.close();
            }
        });
    }

    private static void deliver(final HttpCallback callback, final boolean ok, final String text) {
        // A null callback makes the request fire-and-forget.
        if (callback == null) {
            return;
        }
        // Posting to the main looper is what lets callers touch views inside onSuccess and
        // onFailure.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }
}
