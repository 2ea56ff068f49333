/*
 * Hosts the quick instalment screen. Its content comes entirely from FenQiOneView, which
 * initPresenters must create before setContentView uses it.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.FenQiOneView;

/**
 * 描述：快捷分期
 */
public class FenQiOneActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FenQiOneView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("快捷分期", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new FenQiOneView(this);
    }
}
