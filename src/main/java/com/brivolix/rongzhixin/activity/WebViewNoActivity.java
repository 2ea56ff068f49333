/*
 * Shows a web page without a title bar: WebViewView2 supplies the layout, and this activity keeps
 * a handle to its WebView and forwards runtime permission results to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.brivolix.rongzhixin.mvp.view.WebViewView2;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：没有标题
 */

public class WebViewNoActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    private WebView mWebView;
    WebViewView2 mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        // The WebView is looked up by the resource name webView only after setContentView, since
        // findViewById searches the layout that has just been installed.
        mWebView = (WebView) findViewById(MResource.getIdByName(this, "id", "webView"));
    }

    @Override
    protected void initPresenters() {
        mView = new WebViewView2(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
