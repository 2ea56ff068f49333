/*
 * Hosts 快捷支付. initPresenters creates KuaiJieView, KuaiJiePresenter and KuaiJieModel: the presenter
 * gets the context and then the view and model, and the view gets the presenter. onCreate shows
 * the view's root, which requires initPresenters to have run inside super.onCreate.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.KuaiJieModel;
import com.brivolix.rongzhixin.mvp.presenter.KuaiJiePresenter;
import com.brivolix.rongzhixin.mvp.view.KuaiJieView;

/**
 * 描述：快捷支付
 */
public class KuaiJieActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private KuaiJiePresenter mPresenter;
    private KuaiJieView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("快捷支付", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new KuaiJieView(this);
        mPresenter = new KuaiJiePresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new KuaiJieModel());
    }
}
