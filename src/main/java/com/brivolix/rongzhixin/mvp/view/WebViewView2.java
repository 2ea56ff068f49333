/*
 * Builds a web page screen from the hosting activity's Intent extras. obtainRootView inflates the
 * layout and binds the toolbar views. It then reads the extras to set the title, hide or wire the
 * save and share buttons, and start loading either a decrypted HTML string or a URL. WebView
 * settings and the navigation client are installed after that load call, within the same initData
 * pass. Tapping save renders the visible WebView into a bitmap and inserts it into the device
 * image gallery, first asking for storage and camera permission on API 23 and above.
 * onRequestPermissionsResult repeats the capture when it receives request code 3 with both grants.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

@SuppressLint("WrongConstant")
public class WebViewView2 extends BaseView implements View.OnClickListener {

    private WebView mWebView;
    private String mUrl;
    private View mView;
    private TextView mTitle;
    private int mType;
    private TextView mSaveTxt;
    private TextView mShareTxt;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;
    private PopupWindow mShareDialog;

    /**
     * Field initializers run after the BaseView constructor returns, so this uses whatever
     * mContext that constructor assigned.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    public WebViewView2(Context context) {
        super(context);
    }

    @Override
    public View obtainRootView() {
        // The view is inflated with no parent. initView must run before initData, because initData
        // writes to mTitle, mSaveTxt and mShareTxt.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_rweb"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mWebView = (WebView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "webView"));
        mSaveTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "left_save"));
        mShareTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "left_title"));
        mTitle = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "title"));
        // Only the return button gets a listener here; save and share get one in initData, and
        // only when their extras are nonzero.
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "left_return"), this);
    }

    private void initData() {
        // The Context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Intent intent = ((Activity) mContext).getIntent();
        mUrl = intent.getStringExtra("url");//网页url
        mType = intent.getIntExtra("type", 0);
        mShareUrl = intent.getStringExtra("share_url");//分享链接
        mShareTitle = intent.getStringExtra("share_title");//分享title
        mShareContent = intent.getStringExtra("share_content");//分享Content
        String title = intent.getStringExtra("TopTitle");//标题
        // When true, the url extra carries AES-encrypted HTML markup rather than an address.
        boolean ishtml = intent.getBooleanExtra("html",false);//是否是html

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        // Missing or empty share strings become "", so later code never sees null for them.
        if (TextUtils.isEmpty(mShareTitle)) {
            mShareTitle = "";
        }
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = "";
        }

        int saveType = intent.getIntExtra("save_type", 0);//生成海报类型
        int shareType = intent.getIntExtra("share_type", 0);//分享类型
        // The default of 0, used when the extra is absent, hides the button and leaves it without
        // a click listener.
        if (saveType == 0) {
            mSaveTxt.setVisibility(View.GONE);
        } else {
            ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "left_save"), this);
        }
        if (shareType == 0) {
            mShareTxt.setVisibility(View.GONE);
        } else {
            ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "left_title"), this);
        }

        if (ishtml){
            try {
                if (!TextUtils.isEmpty(mUrl)){
                    // On a decryption failure the catch below only logs, so nothing is loaded;
                    // webViewSetting still runs afterwards. Empty input skips decryption and is
                    // passed through unchanged.
                    mUrl = EncryptionHelper.aesDecrypt(mUrl,EncryptionHelper.key);
                }
                // A null base URL means relative links in the markup have no origin to resolve
                // against.
                mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (!TextUtils.isEmpty(mUrl)){
                String[] split = mUrl.split("[?]");
                if (split != null && split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])){
                    mWebView.postUrl(split[0], split[1].getBytes());
                }else {
                    mWebView.loadUrl(mUrl);
                }
            }
        }
        // This runs after the load call above, so the settings and the navigation client are
        // applied while that load is already under way.
        webViewSetting();
    }

    @SuppressLint("WrongConstant")
    private void webViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否允许执行 JS(默认关闭)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新的窗口
        webSettings.setBuiltInZoomControls(true);//设置是否开启缩放模式
        webSettings.setSupportZoom(true);//是否支持缩放

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//图片居中
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放到最适合屏幕
        webSettings.setSavePassword(true);//设置webview保存密码
        webSettings.setSaveFormData(true);//保存表单数据

        webSettings.setDisplayZoomControls(true); //显示缩放按钮

        //混合内容与缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop, so older devices skip the call.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // LOAD_NO_CACHE makes every resource come from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示

        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//页面字号

        webSettings.setAppCacheEnabled(true);//开启Application Caches功能

        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能

        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        // This replaces the NARROW_COLUMNS set earlier; the last value written is the one in
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //解决网页自适应问题
        webSettings.setLoadWithOverviewMode(true);//解决网页自适应问题

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path sets handled to true, so the WebView never navigates on its own and
                // each URL goes through one of the branches below.
                boolean handled = false;
                try {
                    if (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("alipayqr://")
                            || url.startsWith("mailto:")
                            || url.startsWith("tel://")//跳转电话
                            || url.startsWith("tel:")) {
                        // startActivity throws when no installed app handles the scheme; the catch
                        // below turns that into a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                        handled = true;
                    } else if (url.contains("http://portal.example/onlinepay/paySuccess.jsp")) {
                        ((Activity) mContext).finish();
                        handled = true;
                    } else if (url.contains("http://portal.example:8088/register/inreview.html")) {
                        ((Activity) mContext).finish();
                        handled = true;
                    } else {
                        // Any other URL is loaded again explicitly in the same WebView, as a GET.
                        mWebView.loadUrl(url);
                        handled = true;
                    }
                } catch (Exception e) {
                    handled = true;
                    showToast("未找到可打开该链接的应用");
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * The request is made if either permission is missing. Code 3 is the value
     * onRequestPermissionsResult checks to resume the capture.
     */
    public void save() {
        //6.0及以上检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (Build.VERSION.SDK_INT >= 23
                && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,}, 3);
        } else {//已经授权

            mWebView.setDrawingCacheEnabled(true);//开启视图可缓存
            mWebView.buildDrawingCache();//构建缓存
            // createBitmap copies the cached bitmap before destroyDrawingCache releases it, so the
            // copy stays valid afterwards.
            Bitmap bitmap = Bitmap.createBitmap(mWebView.getDrawingCache());//获取缓存
            mWebView.destroyDrawingCache();//销毁缓存
            mWebView.setDrawingCacheEnabled(false);//关闭视图缓存

            // insertImage returns the new gallery entry's URI as a string, or null on failure; the
            // title comes from the app_name string resource.
            String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                    mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name"))
                    , "分享注册");
            if (TextUtils.isEmpty(url)) {
                showToast("保存失败");
            } else {
                showToast("保存成功");
            }
        }

    }

    /**
     * The two grants are checked in the order save() requested them, storage then camera. A
     * cancelled request yields an empty array, which fails the length check and shows the
     * permission toast.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3) {//获取权限
            //如果请求被取消，那么结果数组为空
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mWebView.setDrawingCacheEnabled(true);//开启视图可缓存
                mWebView.buildDrawingCache();//构建缓存
                Bitmap bitmap = Bitmap.createBitmap(mWebView.getDrawingCache());//获取缓存
                mWebView.destroyDrawingCache();//销毁缓存
                mWebView.setDrawingCacheEnabled(false);//关闭视图缓存
                String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                        mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name"))
                        , "分享注册");
                if (TextUtils.isEmpty(url)) {
                    showToast("保存失败");
                } else {
                    showToast("保存成功");
                }
            } else {
                showToast("请打开相机权限和存储权限");
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Ids are resolved by resource name on each click. Save runs the permission-gated capture,
        // and return finishes the host activity.
        if (i == MResource.getIdByName(mContext, "id", "left_save")) {
            save();
        } else if (i == MResource.getIdByName(mContext, "id", "left_return")) {
            ((Activity) mContext).finish();
        }

    }

}
