/*
 * Hosts the 我的余额 screen: initPresenters builds a FenRunYueView, a FenRunYuePresenter and a
 * FenRunYueModel and links them, onCreate shows the view's root under a 分润 right title, and
 * activity results are passed straight on to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivolix.rongzhixin.mvp.model.FenRunYueModel;
import com.brivolix.rongzhixin.mvp.presenter.FenRunYuePresenter;
import com.brivolix.rongzhixin.mvp.view.FenRunYueView;

/**
 * 描述：我的余额
 */
public class FenRunYueActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FenRunYuePresenter mPresenter;
    private FenRunYueView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView is assigned only in initPresenters, so this line relies on super.onCreate having
        // already run it; otherwise obtainRootView would be called on a null view.
        setContentView(mView.obtainRootView());
        setTitle("我的余额", "分润", true);
        // The "分润" right title hands taps to the view.
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.rightClick();
            }
        });
    }

    @Override
    protected void initPresenters() {
        mView = new FenRunYueView(this);
        mView.setData(this);
        mPresenter = new FenRunYuePresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new FenRunYueModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
