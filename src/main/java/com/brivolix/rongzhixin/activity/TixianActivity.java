/*
 * Hosts the withdrawal screen: initPresenters builds a TixianView and a TixianPresenter, gives the
 * presenter this activity as context, hands it to the view and pairs it with that view and a new
 * TixianModel, and onCreate then installs the view's root layout.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.TixianModel;
import com.brivolix.rongzhixin.mvp.presenter.TixianPresenter;
import com.brivolix.rongzhixin.mvp.view.TixianView;

/**
 * 描述：提现
 */

public class TixianActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private TixianPresenter mPresenter;
    private TixianView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
    }

    @Override
    protected void initPresenters() {
        mView = new TixianView(this);
        mPresenter = new TixianPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new TixianModel());
    }
}
