/*
 * Hosts the device connection screen, a ZftPayView driven by a ZftPayPresenter and a new
 * ZftPayModel, titled 设备连接 with a 搜索 action, and passes the activity's resume and stop callbacks
 * on to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.view.View;

import com.brivolix.rongzhixin.mvp.model.ZftPayModel;
import com.brivolix.rongzhixin.mvp.presenter.ZftPayPresenter;
import com.brivolix.rongzhixin.mvp.view.ZftPayView;

/**
 * 描述：设备连接
 */

public class ZftPayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    private ZftPayPresenter mPresenter;
    private ZftPayView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("设备连接", "搜索", true);
        // Tapping the 搜索 title item hands control to the view's rightClick.
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.rightClick();
            }
        });
    }

    @Override
    protected void initPresenters() {
        mView = new ZftPayView(this);
        mPresenter = new ZftPayPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new ZftPayModel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is notified after the framework's own resume handling, and likewise after
        // super.onStop below, so its work runs once the activity has reached each state.
        mView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mView.onStop();
    }
}
