/*
 * Hosts the screen titled 直属股东信息, pairing a ZhiShuView with a ZhiShuPresenter and a new
 * ZhiShuModel.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.ZhiShuModel;
import com.brivolix.rongzhixin.mvp.presenter.ZhiShuPresenter;
import com.brivolix.rongzhixin.mvp.view.ZhiShuView;

public class ZhiShuActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    private ZhiShuPresenter mPresenter;
    private ZhiShuView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView must already exist here, so initPresenters has to run within super.onCreate before
        // the root view is requested.
        setContentView(mView.obtainRootView());
        setTitle("直属股东信息", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new ZhiShuView(this);
        mPresenter = new ZhiShuPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ZhiShuModel());
    }
}
