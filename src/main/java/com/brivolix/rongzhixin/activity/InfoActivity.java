/*
 * Shows the 消息 list as a screen of its own by reusing InfoFragmentView, built with false as its
 * second argument, together with its presenter and model; once the title is set, loaData starts
 * the first load.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.InfoFragmentModel;
import com.brivolix.rongzhixin.mvp.presenter.InfoFragmentPresenter;
import com.brivolix.rongzhixin.mvp.view.InfoFragmentView;

/**
 * 描述：消息
 */
public class InfoActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private InfoFragmentPresenter mPresenter;
    private InfoFragmentView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("消息", "", true);
        // mView comes from initPresenters, which super.onCreate must have run, since that is the
        // only place mView is assigned.
        mView.loaData();
    }

    @Override
    protected void initPresenters() {
        mView = new InfoFragmentView(this, false);
        mPresenter = new InfoFragmentPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new InfoFragmentModel());
    }
}
