/*
 * Hosts the profit-share screen, whose content comes from FenRunView. The view is created and
 * handed this activity in initPresenters, which must run before setContentView uses it.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.FenRunView;

/**
 * 描述：我的分润
 */
public class FenRunActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FenRunView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("我的分润", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new FenRunView(this);
        mView.setData(this);
    }
}
