/*
 * Hosts the screen titled 支行查询, where initPresenters pairs a ZhView with a ZhPresenter and a new
 * ZhModel, and onCreate installs the view's root layout.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.ZhModel;
import com.brivolix.rongzhixin.mvp.presenter.ZhPresenter;
import com.brivolix.rongzhixin.mvp.view.ZhView;

/**
 * 描述：支行查询
 */

public class ZhActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private ZhPresenter mPresenter;
    private ZhView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("支行查询", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new ZhView(this);
        mPresenter = new ZhPresenter();
        // The presenter is given this activity as its context before it meets the view and model.
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ZhModel());
    }
}
