/*
 * Hosts the home tab used in hide mode. It builds a Tab1View, links it to its presenter and model,
 * uses the view's root as its layout, and forwards load, start, resume and destroy events to the
 * view.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.Tab1Model;
import com.brivolix.rongzhixin.mvp.presenter.Tab1Presenter;
import com.brivolix.rongzhixin.mvp.view.Tab1View;

/**
 * 隐藏模式下的首页标签（Tab1View）。
 */
public class Tab1Fragment extends BaseFragment {

    private Tab1Presenter mPresenter;
    private Tab1View mView;

    @Override
    protected void initPresenters() {
        mView = new Tab1View(getContext());
        mPresenter = new Tab1Presenter();
        mPresenter.setContext(getContext());
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new Tab1Model());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mView.obtainRootView();
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        mView.loadData();
        return true;
    }

    @Override
    public void onStart() {
        // onStart, onResume and onDestroy each call the superclass first and then the view, so the
        // view's handler runs after the fragment's own state has changed.
        super.onStart();
        mView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.onDestroy();
    }
}
