/*
 * Hosts 免费领取POS机. initPresenters links LingQuPosView, LingQuPosPresenter and LingQuPosModel, with
 * the context set on the presenter before the view and model. onCreate shows the view's root,
 * which needs initPresenters to have run inside super.onCreate.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.LingQuPosModel;
import com.brivolix.rongzhixin.mvp.presenter.LingQuPosPresenter;
import com.brivolix.rongzhixin.mvp.view.LingQuPosView;

/**
 * 描述：免费领取POS机
 */
public class LingQuPosActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private LingQuPosPresenter mPresenter;
    private LingQuPosView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("免费领取POS机", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new LingQuPosView(this);
        mPresenter = new LingQuPosPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new LingQuPosModel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission answers are forwarded to the view, which is where they are handled.
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
