/*
 * Hosts a ThreeView inside a fragment: initPresenters builds the view, getRootView returns its
 * root and loadData forwards to it. initPresenters must run before the other two methods, because
 * both of them dereference mView.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.view.ThreeView;

/**
 * 分期购标签（ThreeView：加载 fenqi_gou 网页）。
 */
public class TheOneFragment extends BaseFragment {

    private ThreeView mView;

    @Override
    protected void initPresenters() {
        mView = new ThreeView(getContext());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mView.obtainRootView();
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        mView.loadData();
        // Always reports true; isLoadData is not consulted.
        return true;
    }
}
