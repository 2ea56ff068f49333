package com.brivolix.rongzhixin.activity;

/**
 * 描述：网页（增值服务链接），与 WebViewActivity 同一页面
 */
public class WebView2Activity extends WebViewActivity {
}
