/*
 * Hosts one member-list tab. It builds a HuiYuanFraView, links it to its presenter and model, and
 * forwards work to it. The view owns the layout, data loading and the tab's total. This class
 * passes along the type argument, load requests and permission results.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.HuiYuanFraModel;
import com.brivolix.rongzhixin.mvp.presenter.HuiYuanFraPresenter;
import com.brivolix.rongzhixin.mvp.view.HuiYuanFraView;

/**
 * 会员列表的一页（HuiYuanFraView），type 1..7 为会员状态。
 */
public class HuiYuanFragment extends BaseFragment {

    private HuiYuanFraPresenter mPresenter;
    private HuiYuanFraView mView;

    public static HuiYuanFragment getInstance(int type) {
        HuiYuanFragment fragment = new HuiYuanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenters() {
        mView = new HuiYuanFraView(getContext());
        mPresenter = new HuiYuanFraPresenter();
        mPresenter.setContext(getContext());
        // The view receives the presenter and the type before the presenter receives the view and
        // model, so both links exist once initPresenters ends. The type defaults to 1 without
        // arguments.
        mView.setPresenter(mPresenter, getArguments() == null ? 1 : getArguments().getInt("type", 1));
        mPresenter.setViewAndModel(mView, new HuiYuanFraModel());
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

    /** Shows this tab's member total in the HuiYuanView header. */
    public void getFansTotalNum() {
        // The null check lets callers ask for the total before initPresenters has created the
        // view.
        if (mView != null) {
            mView.getFansTotalNum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handling runs first, and then the result goes to the view, which holds
        // this tab's logic.
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
