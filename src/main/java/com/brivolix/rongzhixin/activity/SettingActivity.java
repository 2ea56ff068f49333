/*
 * Hosts the settings screen: initPresenters links a SettingView, a SettingPresenter and a
 * SettingModel, onCreate shows the view's root titled 设置, and activity results are passed to the
 * view.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.SettingModel;
import com.brivolix.rongzhixin.mvp.presenter.SettingPresenter;
import com.brivolix.rongzhixin.mvp.view.SettingView;

/**
 * 描述：设置
 */
public class SettingActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private SettingPresenter mPresenter;
    private SettingView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("设置", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new SettingView(this);
        mPresenter = new SettingPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new SettingModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view sees activity results only through this call, since the activity is what the
        // system reports them to.
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
