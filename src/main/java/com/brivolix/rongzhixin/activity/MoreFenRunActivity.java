/*
 * Shows 分润记录 through a MoreFenRunView alone; the view is built in initPresenters and displayed in
 * onCreate, with no presenter or model in between.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.MoreFenRunView;

/**
 * 描述：更多分润（extra flag：FenRunView 所选标签 1..5）
 */
public class MoreFenRunActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private MoreFenRunView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("分润记录", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new MoreFenRunView(this);
    }
}
