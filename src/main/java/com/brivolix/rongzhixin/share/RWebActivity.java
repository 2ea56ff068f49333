package com.brivolix.rongzhixin.share;

import android.os.Bundle;

import com.brivolix.rongzhixin.activity.WebViewActivity;

/**
 * 描述：网页（标题 title、地址 url 由调用方传入）
 */
public class RWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view reads its title from "TopTitle"; callers of this page pass "title".
        if (getIntent().getStringExtra("TopTitle") == null) {
            getIntent().putExtra("TopTitle", getIntent().getStringExtra("title"));
        }
        super.onCreate(savedInstanceState);
    }
}
