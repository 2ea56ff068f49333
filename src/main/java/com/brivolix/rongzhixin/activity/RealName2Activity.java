/*
 * Hosts the ID-photo step of real-name verification. initPresenters links a RealName2View, a
 * RealName2Presenter and a RealName2Model. onCreate shows the view's root under 实名认证. Activity
 * results and permission results are passed to the view after the base class handles them.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.RealName2Model;
import com.brivolix.rongzhixin.mvp.presenter.RealName2Presenter;
import com.brivolix.rongzhixin.mvp.view.RealName2View;

/**
 * 描述：实名认证：拍摄证件
 */
public class RealName2Activity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private RealName2Presenter mPresenter;
    private RealName2View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("实名认证", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new RealName2View(this);
        mPresenter = new RealName2Presenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new RealName2Model());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the activity receives activity results, so without this hand-off the view would
        // never see the outcome of any activity launched for this screen.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
