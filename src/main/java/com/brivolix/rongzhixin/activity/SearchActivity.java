/*
 * Hosts the member search screen: initPresenters links a SearchView, a SearchPresenter and a
 * SearchModel, onCreate shows the view's root without setting a title, and permission results are
 * handed on to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brivolix.rongzhixin.mvp.model.SearchModel;
import com.brivolix.rongzhixin.mvp.presenter.SearchPresenter;
import com.brivolix.rongzhixin.mvp.view.SearchView;

/**
 * 描述：搜索会员（按姓名或手机号）。Nothing in the app opens this screen.
 */
public class SearchActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private SearchPresenter mPresenter;
    private SearchView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
    }

    @Override
    protected void initPresenters() {
        mView = new SearchView(this);
        mPresenter = new SearchPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new SearchModel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
