/*
 * Hosts the card-swipe collection screen: initPresenters links a ScanTypeView, a ScanTypePresenter
 * and a ScanTypeModel, onCreate shows the view's root, and permission results are handed on to the
 * view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.ScanTypeModel;
import com.brivolix.rongzhixin.mvp.presenter.ScanTypePresenter;
import com.brivolix.rongzhixin.mvp.view.ScanTypeView;

/**
 * 描述：刷卡收款（标题由 Title 传入）
 */
public class ScanTypeActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private ScanTypePresenter mPresenter;
    private ScanTypeView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        // The title is whatever the launching Intent put under the "Title" extra; if the caller
        // left it out, getStringExtra returns null and that null is passed to setTitle.
        setTitle(getIntent().getStringExtra("Title"), "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new ScanTypeView(this);
        mPresenter = new ScanTypePresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ScanTypeModel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
