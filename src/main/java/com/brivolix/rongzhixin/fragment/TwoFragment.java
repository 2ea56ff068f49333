/*
 * Wires a TwoView to a TwoPresenter and a TwoModel, then lets the view supply the layout and do
 * the loading. initPresenters must run before getRootView and loadData, because both dereference
 * mView. Destruction and permission results reach the view only after the base class has handled
 * them.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.TwoModel;
import com.brivolix.rongzhixin.mvp.presenter.TwoPresenter;
import com.brivolix.rongzhixin.mvp.view.TwoView;

/**
 * 商户（业务）标签（TwoView）。
 */
public class TwoFragment extends BaseFragment {

    private TwoPresenter mPresenter;
    private TwoView mView;

    @Override
    protected void initPresenters() {
        mView = new TwoView(getContext());
        mPresenter = new TwoPresenter();
        mPresenter.setContext(getContext());
        // The view is handed the presenter and this fragment before the presenter receives the
        // view, so once initPresenters returns each side holds the other.
        mView.setPresenter(mPresenter, this);
        mPresenter.setViewAndModel(mView, new TwoModel());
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
