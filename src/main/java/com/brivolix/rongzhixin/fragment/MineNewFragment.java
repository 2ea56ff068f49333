/*
 * Hosts the "mine" tab. It builds a MineNewView, links it to its presenter and model, and forwards
 * load requests, activity results and permission results to it. MineFragment subclasses it
 * unchanged, so both tabs run this same code.
 */
package com.brivolix.rongzhixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.MineNewModel;
import com.brivolix.rongzhixin.mvp.presenter.MineNewPresenter;
import com.brivolix.rongzhixin.mvp.view.MineNewView;

/**
 * “我的”标签（MineNewView）。
 */
public class MineNewFragment extends BaseFragment {

    private MineNewPresenter mPresenter;
    private MineNewView mView;

    @Override
    protected void initPresenters() {
        mView = new MineNewView(getContext());
        mPresenter = new MineNewPresenter();
        mPresenter.setContext(getContext());
        // The view receives this fragment as well as the presenter. Results of activities and
        // permission requests arrive at the fragment and are passed on to the view.
        mView.setPresenter(mPresenter, this);
        mPresenter.setViewAndModel(mView, new MineNewModel());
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass call runs first, and then the view receives the request code, result code
        // and data unchanged.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
