/*
 * Shows the screen for binding an Alipay account. It builds a view, presenter and model, links
 * them, then uses the view's root as content.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.AlipayTiXianModel;
import com.brivolix.rongzhixin.mvp.presenter.AlipayTiXianPresenter;
import com.brivolix.rongzhixin.mvp.view.AlipayTiXianView;

public class AlipayTiXianActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity{

    private AlipayTiXianPresenter mPresenter;
    private AlipayTiXianView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This depends on initPresenters having assigned mView during super.onCreate; if it has
        // not, the call throws.
        setContentView(mView.obtainRootView());
        setTitle("绑定支付宝","",true);
    }

    @Override
    protected void initPresenters() {
        mView=new AlipayTiXianView(this);
        mPresenter=new AlipayTiXianPresenter();
        mPresenter.setContext(this);
        // The view and presenter point at each other, so user actions go to the presenter and its
        // results come back to the view.
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView,new AlipayTiXianModel());
    }
}
