/*
 * Hosts a web page in a WebView and lets the page's file inputs be answered with a photo or video
 * from the system camera. obtainRootView inflates the layout, binds the toolbar views, reads
 * Intent extras for the title and button visibility, then configures the WebView and loads the url
 * extra. When the page asks for a file, MyChromeWebClient stores the WebView's callback in fields
 * and opens a photo/video dialog. play and recordVideo then either launch the camera or request
 * permission first. The callbacks are answered and cleared only when onRequestPermissionsResult
 * and onActivityResult are called with the results, and onDestroy tears the WebView down.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.io.File;

@SuppressLint("WrongConstant")
public class WebViewView3 extends BaseView implements View.OnClickListener {

    /**
     * Used both as the permission request code in play() and as the activity request code for
     * photo capture; onActivityResult tells photo from video by this value.
     */
    private static final int REQUEST_CODE = 500;
    /**
     * Activity request code for video capture; the camera permission request for video uses the
     * literal 2 instead.
     */
    private static final int VIDEO_REQUEST = 120;
    private static final int PHOTO_REQUEST = 100;
    private WebView mWebView;
    private String mUrl;
    private View mView;
    private TextView mTitle;
    private TextView mSaveTxt;
    private TextView mShareTxt;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareContent;
    private PopupWindow mShareDialog;

    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    /**
     * The chooser callbacks are kept in two pairs that hold the same objects. Old-style callbacks
     * go into mMessageOld and mUploadMessage, and new-style ones into mMessageNew and
     * mUploadCallbackAboveL. Photo results answer the mMessage fields and video results answer the
     * mUpload fields, and each result path nulls only the fields it answers.
     */
    private ValueCallback<Uri> mMessageOld;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri[]> mMessageNew;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Target file handed to the camera. onActivityResult rebuilds the result Uri from it, so it
     * must still point to the same file when the photo comes back.
     */
    private File mFile;

    public WebViewView3(Context context) {
        super(context);
    }

    @Override
    public View obtainRootView() {
        // initView must run before initData, because initData uses the TextViews it binds.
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
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "left_return"), this);
    }

    private void initData() {
        // The Context passed to the constructor must be an Activity, or this cast throws.
        Intent intent = ((Activity) mContext).getIntent();
        mUrl = intent.getStringExtra("url");//网页url
        mShareUrl = intent.getStringExtra("share_url");//分享链接
        mShareTitle = intent.getStringExtra("share_title");//分享title
        mShareContent = intent.getStringExtra("share_content");//分享Content
        String title = intent.getStringExtra("TopTitle");//标题

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (TextUtils.isEmpty(mShareTitle)) {
            mShareTitle = "";
        }
        if (TextUtils.isEmpty(mShareContent)) {
            mShareContent = "";
        }

        int saveType = intent.getIntExtra("save_type", 0);//生成海报类型
        int shareType = intent.getIntExtra("share_type", 0);//分享类型
        // With the default 0 the button is hidden and never gets a listener; nonzero values attach
        // this class as the listener.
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

        // webViewSetting also starts the page load, so it has to run last in this setup.
        webViewSetting();
    }

    @SuppressLint("WrongConstant")
    private void webViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放到最适合屏幕
        webSettings.setDomStorageEnabled(true);//开启Dom缓存

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        // Both clients are installed before loadUrl, so the first navigation and any file input on
        // the first page already go through them.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyChromeWebClient());
        // A null or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void headClick() {
        // The dialog's two entries are relabelled in code. Each entry starts its capture and then
        // dismisses the dialog.
        View dialogView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_choose"), null);
        final Dialog dialog = DialogUtils.showDialogNoTitle(mContext, dialogView, false, false);
        // A BitmapDrawable with no bitmap draws nothing, so the dialog window's default background
        // is not shown behind the layout.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView play = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "play"));
        TextView choose = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "choose"));
        play.setText("拍照");
        choose.setText("录像");

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
                dialog.dismiss();
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
                dialog.dismiss();
            }
        });

    }

    private void play() {
        // Without the camera permission, the request is made only on API 23 and above; below that,
        // nothing is started.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);

            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //通过文件路径创建文件
            mFile = new File(Environment.getExternalStorageDirectory(),
                    MResource.getIdByName(mContext, "drawable", "back") + "head.jpg");
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(mContext, mContext.getResources()
                        .getString(MResource.getIdByName(mContext, "string", "packagename")) + ".fileprovider", mFile);
            } else {
                //7.0以下直接使用文件uri
                imageUri = Uri.fromFile(mFile);
            }
            // The camera writes the full-size image to this Uri, and the result arrives in
            // onActivityResult under REQUEST_CODE.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            //同意，可以为用户再次打开相机等功能
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mFile = new File(Environment.getExternalStorageDirectory(),
                        MResource.getIdByName(mContext, "drawable", "back") + "head.jpg");
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(mContext, mContext.getResources()
                            .getString(MResource.getIdByName(mContext, "string", "packagename"))
                            + ".fileprovider", mFile);
                } else {
                    imageUri = Uri.fromFile(mFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
            } else {
                // A denial is passed on as a cancelled capture, so a pending photo callback
                // receives null and the page's file input is released.
                onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }

        } else if (requestCode == 2) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启系统录像的意图
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // A value of 1 requests high video quality; 0 would request low quality.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                ((Activity) mContext).startActivityForResult(intent, VIDEO_REQUEST);
            } else {
                onActivityResult(VIDEO_REQUEST, Activity.RESULT_CANCELED, null);
            }

        }
    }

    //录像
    private void recordVideo() {
        //判断是否有相机权限,如果没有则申请
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Code 2 is what onRequestPermissionsResult checks to start video capture after a
            // grant.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            //开启系统录像的意图
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            ((Activity) mContext).startActivityForResult(intent, VIDEO_REQUEST);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE) {
                // Photo results return early when neither mMessage field holds a callback, even if
                // an mUpload field is still set.
                if (mMessageOld == null && mMessageNew == null) {
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    if (mMessageOld != null) {
                        mMessageOld.onReceiveValue(null);
                        mMessageOld = null;
                    }
                    if (mMessageNew != null) {
                        mMessageNew.onReceiveValue(null);
                        mMessageNew = null;
                    }
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The camera is not asked to return data here, so the result Uri is rebuilt
                    // from mFile in the same way play() built it. If mFile is null, result stays
                    // null and the new-style callback receives {null}.
                    Uri result = null;
                    //7.0主要是对Uri 这边做下修改并且要注意下添加读写权限如果不行还可以看下是不是fileprovider的xml没添加
                    if (mFile != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            //通过FileProvider创建一个content类型的Uri
                            result = FileProvider.getUriForFile(mContext, mContext.getResources()
                                    .getString(MResource.getIdByName(mContext, "string", "packagename"))
                                    + ".fileprovider", mFile);
                        } else {
                            result = Uri.fromFile(mFile);
                        }
                        // The broadcast asks the media scanner to index the new photo so it shows
                        // up in the gallery.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result);
                        mContext.sendBroadcast(intent);
                    }
                    if (mMessageOld != null) {
                        mMessageOld.onReceiveValue(result);
                        mMessageOld = null;
                    }
                    if (mMessageNew != null) {
                        mMessageNew.onReceiveValue(new Uri[]{result});
                        mMessageNew = null;
                    }
                }
            } else if (requestCode == VIDEO_REQUEST) {
                if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                    // Worked case: a cancel, or an OK with no Intent, yields null; an OK with data
                    // yields the recorded video's Uri.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // Only one of the two video callbacks is answered. A new-style cancel receives
                    // an empty array, while an old-style cancel receives Uri.EMPTY.
                    if (mUploadCallbackAboveL != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                            mUploadCallbackAboveL = null;
                        } else {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                            mUploadCallbackAboveL = null;
                        }
                    } else if (mUploadMessage != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        } else {
                            mUploadMessage.onReceiveValue(Uri.EMPTY);
                            mUploadMessage = null;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onDestroy() {
        if (mWebView != null) {
            // The clients are removed first so that teardown loads do not call back into this
            // object. The null check makes a second call do nothing.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the return button is matched here, and it finishes the host activity.
        if (i == MResource.getIdByName(mContext, "id", "left_return")) {
            ((Activity) mContext).finish();
        }

    }

    /**
     * Routes every URL the same way as the WebViewClient in WebViewView2, except that a failed
     * launch is swallowed without a toast. Every path returns true.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            try {
                if (url.startsWith("weixin://")
                        || url.startsWith("alipays://")
                        || url.startsWith("alipayqr://")
                        || url.startsWith("mailto:")
                        || url.startsWith("tel://")//跳转电话
                        || url.startsWith("tel:")) {//跳转电话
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
                    mWebView.loadUrl(url);
                    handled = true;
                }
            } catch (Exception e) {
                handled = true;
            }
            return handled;
        }
    }

    public class MyChromeWebClient extends WebChromeClient {
        //旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // The callback is stored in both old-style fields, so either the photo or the video
            // result path can answer it.
            mUploadMessage = uploadMsg;
            mMessageOld = uploadMsg;
            headClick();
        }

        //旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            // The raw ValueCallback is assigned to typed fields as an unchecked conversion.
            mUploadMessage = uploadMsg;
            mMessageOld = uploadMsg;
            headClick();
        }

        //旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            mMessageOld = uploadMsg;
            headClick();
        }

        //新版WebView的文件选择回调
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client takes over the chooser; the
            // callback is answered later from onActivityResult.
            mUploadCallbackAboveL = filePathCallback;
            mMessageNew = filePathCallback;
            headClick();
            return true;
        }
    }

}
