package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.JiaoYiDetailView;

/**
 * 描述：交易详情
 */
public class JiaoYiDetailActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private JiaoYiDetailView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("交易详情", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new JiaoYiDetailView(this);
    }

    @Override
    public void onBackPressed() {
        // The view opens the home page when this screen is the task's only one; the screen then closes.
        mView.onBackPressed();
        super.onBackPressed();
    }
}
