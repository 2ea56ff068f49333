/*
 * Hosts the scan-to-collect screen as a thin shell around a view, presenter and model.
 * initPresenters builds a QRCodeView, a QRCodePresenter and a QRCodeModel and links them. Every
 * later callback (start, stop, destroy, activity results, permission results) goes straight to the
 * view after the base-class call. The activity keeps no state of its own beyond the two
 * references.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.QRCodeModel;
import com.brivolix.rongzhixin.mvp.presenter.QRCodePresenter;
import com.brivolix.rongzhixin.mvp.view.QRCodeView;

/**
 * 描述：扫码收款
 */
public class QRCodeActivtiy extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private QRCodePresenter mPresenter;
    private QRCodeView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView is only assigned in initPresenters, so that method must have run by the time
        // super.onCreate returns, or this line fails on a null reference.
        setContentView(mView.obtainRootView());
    }

    @Override
    protected void initPresenters() {
        mView = new QRCodeView(this);
        mPresenter = new QRCodePresenter();
        mPresenter.setContext(this);
        mView.setmPresneter(mPresenter);
        mPresenter.setViewAndModel(mView, new QRCodeModel());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
