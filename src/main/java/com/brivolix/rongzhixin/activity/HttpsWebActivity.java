package com.brivolix.rongzhixin.activity;

/**
 * 描述：网页（地址 url 由调用方传入），与 WebViewActivity 同一页面
 */
public class HttpsWebActivity extends WebViewActivity {
}
