/*
 * Hosts the settlement card change screen, whose content and logic live in CardChangeView and
 * CardChangePresenter with CardChangeModel.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.CardChangeModel;
import com.brivolix.rongzhixin.mvp.presenter.CardChangePresenter;
import com.brivolix.rongzhixin.mvp.view.CardChangeView;

/**
 * 描述：更换结算卡
 */
public class CardChangeActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private CardChangePresenter mPresenter;
    private CardChangeView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initPresenters having created mView by this point, since that is the only
        // place the view is built.
        setContentView(mView.obtainRootView());
        setTitle("更换结算卡", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new CardChangeView(this);
        mPresenter = new CardChangePresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new CardChangeModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from here go on to the view after the base class sees them.
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
