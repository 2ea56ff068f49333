/*
 * Keeps http and https links in the same WebView by loading them itself and returning true. Any
 * other scheme returns false and is left to the WebView's default handling.
 */
package com.brivolix.rongzhixin.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http(s) links inside the WebView.
 */
public class BasicWebViewClientEx extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
