/*
 * Shows 消息详情 with an InfoDetailView alone and no presenter or model; initPresenters only builds
 * the view, which onCreate then displays under the title.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.InfoDetailView;

/**
 * 描述：消息详情
 */
public class InfoDetailActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private InfoDetailView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("消息详情", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new InfoDetailView(this);
    }
}
