/*
 * Hosts 商户进件 for the LaKaLa channel. initPresenters builds LaKaLaPayView, LaKaLaPayPresenter and
 * LaKaLaPayModel and links them, giving the presenter its context first. onCreate then shows the
 * view's root, which depends on super.onCreate having already run initPresenters.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.LaKaLaPayModel;
import com.brivolix.rongzhixin.mvp.presenter.LaKaLaPayPresenter;
import com.brivolix.rongzhixin.mvp.view.LaKaLaPayView;

/**
 * 描述：拉卡拉商户进件（刷卡通道 3000，由 ScanTypeActivity 打开）
 */
public class LaKaLaPayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private LaKaLaPayPresenter mPresenter;
    private LaKaLaPayView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("商户进件", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new LaKaLaPayView(this);
        mPresenter = new LaKaLaPayPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new LaKaLaPayModel());
    }
}
