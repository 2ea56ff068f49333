/*
 * Hosts the signature screen: initPresenters wires a QianMingView, a QianMingPresenter and a
 * QianMingModel together, onCreate shows the view's root under the title 签名, and permission
 * results are handed to the view after the base class sees them.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.QianMingModel;
import com.brivolix.rongzhixin.mvp.presenter.QianMingPresenter;
import com.brivolix.rongzhixin.mvp.view.QianMingView;

/**
 * 描述：持卡人签名（extra money），上传后到 MoposPayActivity。Host given here like its siblings';
 * nothing in the app opens it.
 */
public class QianMingActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private QianMingPresenter mPresenter;
    private QianMingView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("签名", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new QianMingView(this);
        mPresenter = new QianMingPresenter();
        mPresenter.setContext(this);
        // The view is built before any presenter exists, and the presenter only gets the view and
        // model on the next line, so neither may reach the other from its constructor or setter.
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new QianMingModel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
