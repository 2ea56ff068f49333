/*
 * Shows 领取POS机 through a LingQuView with no presenter; initPresenters builds the view, and
 * onCreate displays it under the title.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.LingQuView;

/**
 * 描述：领取POS机：已领取，可联系客服或回首页
 */
public class MposXiaDanActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private LingQuView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("领取POS机", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new LingQuView(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed to LingQuView, which handles them.
        mView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
