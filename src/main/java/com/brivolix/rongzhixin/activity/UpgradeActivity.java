/*
 * Hosts the upgrade screen, titled 我要升级: initPresenters creates an UpgradeView and an
 * UpgradePresenter and links them both ways with a new UpgradeModel, and onCreate installs the
 * view's root layout once that wiring exists.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.UpgradeModel;
import com.brivolix.rongzhixin.mvp.presenter.UpgradePresenter;
import com.brivolix.rongzhixin.mvp.view.UpgradeView;

public class UpgradeActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private UpgradePresenter mPresenter;
    private UpgradeView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("我要升级", "", true);
    }


    @Override
    protected void initPresenters() {
        mView = new UpgradeView(this);
        mPresenter = new UpgradePresenter();
        // The presenter gets this activity as its context before it is given the view and model.
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new UpgradeModel());
    }
}
