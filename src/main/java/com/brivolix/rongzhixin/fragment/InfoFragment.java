/*
 * Hosts the message tab. It builds an InfoFragmentView, links it to its presenter and model, uses
 * the view's root as its layout and sends each load request to the view.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.InfoFragmentModel;
import com.brivolix.rongzhixin.mvp.presenter.InfoFragmentPresenter;
import com.brivolix.rongzhixin.mvp.view.InfoFragmentView;

/**
 * 消息标签（InfoFragmentView）。
 */
public class InfoFragment extends BaseFragment {

    private InfoFragmentPresenter mPresenter;
    private InfoFragmentView mView;

    @Override
    protected void initPresenters() {
        mView = new InfoFragmentView(getContext(), true);
        mPresenter = new InfoFragmentPresenter();
        mPresenter.setContext(getContext());
        // The presenter is set on the view before the view and model are set on the presenter, so
        // the two point at each other before any load.
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new InfoFragmentModel());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mView.obtainRootView();
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        mView.loaData();
        return true;
    }
}
