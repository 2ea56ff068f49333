/*
 * Fragment that shows a ShareView under a fixed title and loads no data of its own. mView is
 * created in initPresenters and read in getRootView, so that call must come first.
 */
package com.brivolix.rongzhixin.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.view.ShareView;

public class ShareFragment extends BaseFragment {

    private ShareView mView;

    @Override
    protected void initPresenters() {
        mView = new ShareView(getContext());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = mView.obtainRootView();
        setTitle(view, "分享", "", false);
        return view;
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        // Returns false without loading anything.
        return false;
    }
}
