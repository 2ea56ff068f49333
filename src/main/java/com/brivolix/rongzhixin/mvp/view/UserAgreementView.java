package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.view.View;

import com.brivolix.rongzhixin.mvp.base.BaseView;

/**
 * 用户协议（type 1）或隐私政策（type 2）：显示随应用发布的 assets 页面。
 */
public class UserAgreementView extends BaseView {

    public UserAgreementView(Context context) {
        super(context);
    }

    @Override
    public View obtainRootView() {
        WebView webView = new WebView(mContext);
        int type = ((Activity) mContext).getIntent().getIntExtra("type", 0);
        webView.loadUrl(type == 2 ? "file:///android_asset/privacy_policy.html" : "file:///android_asset/user_agreement.html");
        return webView;
    }
}
