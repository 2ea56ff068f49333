/*
 * Hosts the channel selection screen, titled 选择通道, built from a TongDaoView2 driven by a
 * TongDaoPresenter with a new TongDaoModel.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.TongDaoModel;
import com.brivolix.rongzhixin.mvp.presenter.TongDaoPresenter;
import com.brivolix.rongzhixin.mvp.view.TongDaoView2;

/**
 * 描述：通道
 */

public class TongDaoActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    private TongDaoPresenter mPresenter;
    private TongDaoView2 mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView is read right after super.onCreate, so initPresenters must already have created it
        // by this point, otherwise this line throws a NullPointerException.
        setContentView(mView.obtainRootView());
        setTitle("选择通道", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new TongDaoView2(this);
        mPresenter = new TongDaoPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new TongDaoModel());
    }
}
