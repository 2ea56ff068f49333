/*
 * Hosts 会员管理: initPresenters creates HuiYuanView and HuiYuanPresenter, gives the presenter its
 * context before handing it to the view, and then links the presenter to the view and a new
 * HuiYuanModel. onCreate shows the view's root under its title.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.HuiYuanModel;
import com.brivolix.rongzhixin.mvp.presenter.HuiYuanPresenter;
import com.brivolix.rongzhixin.mvp.view.HuiYuanView;

/**
 * 描述：会员管理（我的粉丝）
 */
public class HuiYuanActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private HuiYuanPresenter mPresenter;
    private HuiYuanView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs initPresenters to have run inside super.onCreate, because mView is set
        // nowhere else.
        setContentView(mView.obtainRootView());
        setTitle("会员管理", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new HuiYuanView(this);
        mPresenter = new HuiYuanPresenter();
        mPresenter.setContext(this);
        // setData hands the view this activity (for its fragment manager) and the presenter.
        mView.setData(this, mPresenter);
        mPresenter.setViewAndModel(mView, new HuiYuanModel());
    }
}
