/*
 * Hosts the points detail screen: initPresenters links a SignIntergralDetailView, a
 * SignIntergralDetailPresenter and an HttpsWebModel, and onCreate shows the view's root titled
 * 我的积分.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.HttpsWebModel;
import com.brivolix.rongzhixin.mvp.presenter.SignIntergralDetailPresenter;
import com.brivolix.rongzhixin.mvp.view.SignIntergralDetailView;

/**
 * 描述：我的积分
 */
public class SignIntergralDetailActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private SignIntergralDetailPresenter mPresenter;
    private SignIntergralDetailView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("我的积分", "", true);
    }

    @Override
    protected void initPresenters() {
        // The activity is passed twice, filling both constructor parameters.
        mView = new SignIntergralDetailView(this, this);
        mPresenter = new SignIntergralDetailPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        // The model is the general HttpsWebModel rather than a model made for this screen.
        mPresenter.setViewAndModel(mView, new HttpsWebModel());
    }
}
