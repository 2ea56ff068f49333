/*
 * Hosts one points-detail tab. It builds an IntergralView, links it to its presenter and model,
 * passes in the flag from the arguments and sends each load request to the view.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.IntergralModel;
import com.brivolix.rongzhixin.mvp.presenter.IntergralPresenter;
import com.brivolix.rongzhixin.mvp.view.IntergralView;

/**
 * 积分明细的一页（IntergralView），flag 0 收入、1 支出。
 */
public class IntergralFragment extends BaseFragment {

    private IntergralPresenter mPresenter;
    private IntergralView mView;

    /**
     * The flag travels in the arguments bundle, so it survives the fragment being recreated from
     * those arguments.
     */
    public static IntergralFragment getInstance(int flag) {
        IntergralFragment fragment = new IntergralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenters() {
        mView = new IntergralView(getContext());
        mPresenter = new IntergralPresenter();
        mPresenter.setContext(getContext());
        mView.setmPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new IntergralModel());
        // setData runs last, after both links exist. It passes the flag, which is 0 when the
        // fragment has no arguments.
        mView.setData(getArguments() == null ? 0 : getArguments().getInt("flag", 0));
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
