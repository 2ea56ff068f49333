/*
 * Hosts a full-screen WebView that loads an address read from a string resource, looking up
 * layouts, ids and strings by name through MResource rather than R constants. obtainRootView
 * inflates the layout and binds the web view and a spacer view, then initData sizes the spacer to
 * the status-bar height and calls loadData. loadData issues the load and then applies the web
 * settings and client, and can be called again to reload the page.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.BasicWebViewClientEx;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class ThreeView extends BaseView {
    private LayoutInflater mInflater;
    private View mView;
    private WebView mWebView;
    private String mFenQiStr;
    private View mTrans;

    public ThreeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View obtainRootView() {
        // mContext must be an Activity, because initData casts it to measure the status bar.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout","activity_https"), null);
        initView();
        initData();
        return mView;
    }

    public void loadData() {
        // The address comes from the "fenqi_gou" string resource; if it is empty, no page is
        // requested, but the settings are still applied.
        mFenQiStr = mContext.getResources().getString(MResource.getIdByName(mContext, "string","fenqi_gou"));
        if (!TextUtils.isEmpty(mFenQiStr)) {
            mWebView.loadUrl(mFenQiStr);
        }
        webViewSetting();
    }

    private void initView() {
        mWebView = (WebView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id","webview"));
        mTrans = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id","trans"));

    }

    private void initData() {
        int height = CommonUtils.getStatusBarHeight((Activity) mContext);
        // The spacer is shown and resized only when a positive status-bar height is reported;
        // otherwise it keeps its layout visibility and size.
        if (height > 0){
            mTrans.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WholeConfig.mScreenWidth,height);
            mTrans.setLayoutParams(params);
        }
        loadData();
    }

    /**
     * Suppression covers the constant passed to setMixedContentMode. Mixed content is never
     * allowed.
     */
    @SuppressLint("WrongConstant")
    private void webViewSetting() {
        // Some settings are written twice and the later call wins, so the layout algorithm ends as
        // SINGLE_COLUMN.
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setBuiltInZoomControls(true);
        s.setSupportZoom(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setDisplayZoomControls(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setJavaScriptEnabled(true);
        // 支持自动加载图片
        s.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        s.setGeolocationEnabled(true);// 启用地理定位
        // 设置默认字体大小
        s.setTextSize(WebSettings.TextSize.NORMAL);
        s.setAppCacheEnabled(true);// 启用缓存
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);
        // The client is installed after the loadUrl call in loadData.
        mWebView.setWebViewClient(new BasicWebViewClientEx());
    }
}
