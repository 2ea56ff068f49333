/*
 * Hosts the cash-out record list, which is built by EarningRecordView with its presenter and
 * model.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.EarningRecordModel;
import com.brivolix.rongzhixin.mvp.presenter.EarningRecordPresenter;
import com.brivolix.rongzhixin.mvp.view.EarningRecordView;

/**
 * 描述：提现记录（提现成功页的“提现记录”打开）
 */
public class EarningRecordActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private EarningRecordPresenter mPresenter;
    private EarningRecordView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view that initPresenters created, so initPresenters must run first.
        setContentView(mView.obtainRootView());
        setTitle("提现记录", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new EarningRecordView(this);
        mPresenter = new EarningRecordPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new EarningRecordModel());
    }
}
