/*
 * Hosts the home tab. It builds a NewMainView, links it to its presenter and model, and forwards
 * load, resume, destroy and permission events to it. The view also receives this fragment.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.MainModel;
import com.brivolix.rongzhixin.mvp.presenter.MainPresenter;
import com.brivolix.rongzhixin.mvp.view.NewMainView;

/**
 * 首页标签（NewMainView）。
 */
public class MainFragment extends BaseFragment {

    private MainPresenter mPresenter;
    private NewMainView mView;

    @Override
    protected void initPresenters() {
        mView = new NewMainView(getContext());
        mPresenter = new MainPresenter();
        mPresenter.setContext(getContext());
        // The view gets both the presenter and this fragment, so it can act through the fragment
        // as well as the presenter.
        mView.setmPresenter(mPresenter, this);
        mPresenter.setViewAndModel(mView, new MainModel());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mView.obtainRootView();
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        // Each load calls refreshData on the view.
        mView.refreshData();
        return true;
    }

    @Override
    public void onResume() {
        // The superclass call comes first in onResume, onDestroy and onRequestPermissionsResult,
        // and only then is the view told.
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
