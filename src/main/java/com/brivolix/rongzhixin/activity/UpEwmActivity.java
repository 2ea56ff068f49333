/*
 * Hosts the screen for uploading a collection code. initPresenters builds an UpEwmView, gives it
 * data from the activity, then links an UpEwmPresenter and an UpEwmModel. onCreate shows the
 * view's root titled 上传收款码. Activity and permission results are handed on to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.UpEwmModel;
import com.brivolix.rongzhixin.mvp.presenter.UpEwmPresenter;
import com.brivolix.rongzhixin.mvp.view.UpEwmView;

/**
 * 描述：上传收款码
 */
public class UpEwmActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private UpEwmPresenter mPresenter;
    private UpEwmView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("上传收款码", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new UpEwmView(this);
        // setData runs before any presenter exists, so whatever it does cannot rely on the
        // presenter yet.
        mView.setData(this);
        mPresenter = new UpEwmPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new UpEwmModel());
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
