/*
 * Shows the user agreement, or the privacy policy when the activity's "type" extra is 2, as
 * bundled asset HTML in a WebView under an inflated title bar. Any other type, including the
 * missing-extra default of 0, loads the agreement.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 用户协议（type 1）或隐私政策（type 2）：标题栏下显示随应用发布的 assets 页面。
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
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating with the parent but without attaching gives the title bar its layout params
        // from root. It is then added once.
        root.addView(LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "title_bar"), root, false));
        // Zero height with weight 1 gives the web view all the space below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
