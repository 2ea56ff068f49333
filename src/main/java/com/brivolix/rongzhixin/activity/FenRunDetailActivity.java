/*
 * Hosts the profit-share detail screen, which is built from FenRunDetailView with its presenter
 * and model.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.FenRunDetailModel;
import com.brivolix.rongzhixin.mvp.presenter.FenRunDetailPresenter;
import com.brivolix.rongzhixin.mvp.view.FenRunDetailView;

/**
 * 描述：分润详情
 */
public class FenRunDetailActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FenRunDetailPresenter mPresenter;
    private FenRunDetailView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView comes from initPresenters, which must have run before this line.
        setContentView(mView.obtainRootView());
        setTitle("分润详情", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new FenRunDetailView(this);
        mPresenter = new FenRunDetailPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new FenRunDetailModel());
    }
}
