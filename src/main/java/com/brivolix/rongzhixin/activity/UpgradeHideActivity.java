/*
 * Hosts the upgrade and agent contact screen with a view only: initPresenters builds an
 * UpgradeHideView, onCreate shows it under the "title" extra, and permission results go to the
 * view.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.UpgradeHideView;

/**
 * 描述：升级/代理：联系客服（标题由 title 传入）
 */
public class UpgradeHideActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private UpgradeHideView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        // A missing "title" extra gives setTitle a null.
        setTitle(getIntent().getStringExtra("title"), "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new UpgradeHideView(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
