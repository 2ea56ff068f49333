/*
 * Hosts the pay-method choice for scan collection: initPresenters links a ScanPayView, a
 * ScanPayPresenter and a ScanPayModel, and onCreate shows the view's root titled 扫码收款.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.ScanPayModel;
import com.brivolix.rongzhixin.mvp.presenter.ScanPayPresenter;
import com.brivolix.rongzhixin.mvp.view.ScanPayView;

/**
 * 描述：扫码收款：选择支付方式
 */
public class ScanPayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private ScanPayPresenter mPresenter;
    private ScanPayView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initPresenters having set mView before super.onCreate returns.
        setContentView(mView.obtainRootView());
        setTitle("扫码收款", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new ScanPayView(this);
        mPresenter = new ScanPayPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ScanPayModel());
    }
}
