/*
 * Hosts the assistance-plan screen. It builds and links its view, presenter and model, shows the
 * view's root, and hands runtime-permission results to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brivolix.rongzhixin.mvp.model.BangFujhModel;
import com.brivolix.rongzhixin.mvp.presenter.BangFujhPresenter;
import com.brivolix.rongzhixin.mvp.view.BangFujhView;

public class BangFujhActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private BangFujhPresenter mPresenter;
    private BangFujhView mView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView has to have been set by initPresenters during super.onCreate, or this dereference
        // fails.
        setContentView(mView.obtainRootView());
        setTitle("帮扶计划","",true);
    }

    @Override
    protected void initPresenters() {
        mView=new BangFujhView(this);
        mPresenter=new BangFujhPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        // The model is linked last, after the context and the two-way view–presenter link already
        // exist.
        mPresenter.setViewAndModel(mView,new BangFujhModel());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the view, not the presenter, so any permission request and its
        // result are handled in the view.
        mView.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
