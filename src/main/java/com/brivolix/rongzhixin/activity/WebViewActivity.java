/*
 * Hosts a web page screen with a WebViewView3 alone. No presenter or model is created. Activity
 * results, permission results and destruction are forwarded to the view so it can react to them.
 * WebView2Activity reuses all of this unchanged.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.WebViewView3;

/**
 * 描述：网页（标题 TopTitle、地址 url 由调用方传入）
 */
public class WebViewActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private WebViewView3 mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
    }

    @Override
    protected void initPresenters() {
        // The view is the only collaborator, so every result or lifecycle event the page needs
        // must be forwarded from this activity.
        mView = new WebViewView3(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destruction is passed on after the base class so the view can release what it holds when
        // the screen goes away.
        mView.onDestroy();
    }
}
