/*
 * Shows the merchant list through a CustomView wired to a CustomPresenter and a CustomModel.
 * onCreate uses mView straight after super.onCreate, so initPresenters must have created it by
 * then.
 */
package com.brivolix.rongzhixin.home;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.CustomModel;
import com.brivolix.rongzhixin.mvp.presenter.CustomPresenter;
import com.brivolix.rongzhixin.mvp.view.CustomView;

/**
 * 描述：我的商户
 */
public class MyMerchantsActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private CustomPresenter mPresenter;
    private CustomView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("我的商户", "", true);
        // Loading starts only after the root view is set as content.
        mView.loadData();
    }

    @Override
    protected void initPresenters() {
        mView = new CustomView(this);
        mPresenter = new CustomPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new CustomModel());
    }
}
