/*
 * Shows a page in a WebView built in code. A url extra is loaded at once; otherwise
 * ManagerPresenter fetches one and calls getManagerInfoSuccess. Each non-empty url is stored in
 * WholeConfig.mManagerInfo before it loads, and back steps through the page history before
 * leaving.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.ManagerContract;
import com.brivolix.rongzhixin.mvp.model.ManagerModel;
import com.brivolix.rongzhixin.mvp.presenter.ManagerPresenter;

/**
 * 描述：管家页面：打开 url（管家登录得到的地址）；没有 url 时用代理商配置的管家地址（1106）。
 */
public class ManagerActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements ManagerContract.View {
    private ManagerPresenter mPresenter;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // mPresenter exists here only if initPresenters ran inside super.onCreate.
            mPresenter.getManagerInfo();
        } else {
            getManagerInfoSuccess(url);
        }
    }

    @Override
    protected void initPresenters() {
        mPresenter = new ManagerPresenter();
        mPresenter.setContext(this);
        mPresenter.setViewAndModel(this, new ManagerModel());
    }

    @Override
    public void getManagerInfoSuccess(String url) {
        // An empty url neither loads nor overwrites the stored value, so the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            WholeConfig.mManagerInfo = url;
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, so leaving can take several presses.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
