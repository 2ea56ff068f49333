/*
 * Handles card-swipe collection through an MposTdView wired to an MposTdPresenter and an
 * MposTdModel, and passes permission results on to that view. A TRANS_TYPE other than "MP" sends
 * the user on to ChoosePayTypeActivity with that type. In that case this page closes before any
 * layout is set.
 */
package com.brivolix.rongzhixin.home.view;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.activity.ChoosePayTypeActivity;
import com.brivolix.rongzhixin.mvp.model.MposTdModel;
import com.brivolix.rongzhixin.mvp.presenter.MposTdPresenter;
import com.brivolix.rongzhixin.mvp.view.MposTdView;

/**
 * 描述：刷卡收款（TRANS_TYPE "MP"，通道 channel）；其他类型转到收款页
 */
public class PayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private MposTdPresenter mPresenter;
    private MposTdView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String transType = getIntent().getStringExtra("TRANS_TYPE");
        // A missing extra is treated like "MP", so the swipe screen is the default.
        if (transType != null && !"MP".equals(transType)) {
            // Quick pay ("K0") and the other types are collected on the pay-type screen.
            startActivity(new Intent(this, ChoosePayTypeActivity.class).putExtra("type", transType));
            finish();
            return;
        }
        // mView comes from initPresenters, which must have run by this point.
        setContentView(mView.obtainRootView());
        setTitle("刷卡收款", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new MposTdView(this);
        mPresenter = new MposTdPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new MposTdModel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The view receives the same arguments after the base class has handled them.
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
