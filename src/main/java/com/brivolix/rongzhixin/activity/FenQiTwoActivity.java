/*
 * Hosts the instalment confirmation screen. The view, presenter and model are wired together in
 * initPresenters before onCreate sets the view's root as content.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.FenQiTwoModel;
import com.brivolix.rongzhixin.mvp.presenter.FenQiTwoPresenter;
import com.brivolix.rongzhixin.mvp.view.FenQiTwoView;

/**
 * 描述：分期确认
 */
public class FenQiTwoActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FenQiTwoPresenter mPresenter;
    private FenQiTwoView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("分期确认", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new FenQiTwoView(this);
        mPresenter = new FenQiTwoPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new FenQiTwoModel());
    }
}
