/*
 * Hosts the trade record screen, titled 交易记录, where a TradeRecordView is paired with a
 * BillPresenter and a new BillModel, plus a right-hand 订单状态 action.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.view.View;

import com.brivolix.rongzhixin.mvp.model.BillModel;
import com.brivolix.rongzhixin.mvp.presenter.BillPresenter;
import com.brivolix.rongzhixin.mvp.view.TradeRecordView;

/**
 * 描述：交易记录
 */

public class TradeRecordActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private TradeRecordView mView;
    private BillPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("交易记录", "订单状态", true);
        // mRightTitle is inherited from the base activity and is wired after setTitle has given it
        // its text; tapping it hands control to the view's RightClick.
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.RightClick();
            }
        });
    }

    @Override
    protected void initPresenters() {
        mView = new TradeRecordView(this);
        mPresenter = new BillPresenter();
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        // The presenter receives the view and model last, after the view already holds the
        // presenter.
        mPresenter.setViewAndModel(mView, new BillModel());
    }

}
