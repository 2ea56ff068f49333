/*
 * Shows the value-added services screen by building a view, presenter and model and linking them
 * before the view's root becomes the content.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.AddServiceModel;
import com.brivolix.rongzhixin.mvp.presenter.AddServicePresenter;
import com.brivolix.rongzhixin.mvp.view.AddServiceView;

/**
 * AddServiceActivity  增值服务
 */

public class AddServiceActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity{

    private AddServicePresenter mPresenter;

    private AddServiceView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView must already exist here, so initPresenters has to have run during super.onCreate.
        setContentView(mView.obtainRootView());
        setTitle("增值服务","",true);
    }

    @Override
    protected void initPresenters() {
        mView=new AddServiceView(this);
        mPresenter=new AddServicePresenter();
        // The presenter gets its context before it gets its view and model, so both are ready when
        // the model is attached.
        mPresenter.setContext(this);
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView,new AddServiceModel());
    }
}
