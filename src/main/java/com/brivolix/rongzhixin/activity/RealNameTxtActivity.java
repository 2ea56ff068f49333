/*
 * Hosts the check-and-submit step of real-name verification. initPresenters joins a
 * RealNameTxtView, a RealNameTxtPresenter and a RealNameTxtModel. onCreate shows the view's root
 * titled 实名认证. Activity and permission results are relayed to the view once the base class has
 * run.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.RealNameTxtModel;
import com.brivolix.rongzhixin.mvp.presenter.RealNameTxtPresenter;
import com.brivolix.rongzhixin.mvp.view.RealNameTxtView;

/**
 * 描述：实名认证：核对并提交
 */
public class RealNameTxtActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private RealNameTxtPresenter mPresenter;
    private RealNameTxtView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("实名认证", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new RealNameTxtView(this);
        mPresenter = new RealNameTxtPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new RealNameTxtModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view cannot receive activity results on its own, so removing this call would drop
        // every result meant for this screen.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
