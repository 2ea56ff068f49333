/*
 * Hosts the collection screen for picking a channel and bank card, with the logic split across
 * ChoosePayTypeView, its presenter and its model.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.ChoosePayTypeModel;
import com.brivolix.rongzhixin.mvp.presenter.ChoosePayTypePresenter;
import com.brivolix.rongzhixin.mvp.view.ChoosePayTypeView;

/**
 * 描述：收款：选择通道和银行卡
 */
public class ChoosePayTypeActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private ChoosePayTypePresenter mPresenter;
    private ChoosePayTypeView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView must already have been built by initPresenters at this point.
        setContentView(mView.obtainRootView());
        setTitle("收款", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new ChoosePayTypeView(this);
        mPresenter = new ChoosePayTypePresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ChoosePayTypeModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the view.
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
