/*
 * Shows 我的账单 through a MyBillView alone, built in initPresenters and displayed by onCreate under
 * its title.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.MyBillView;

/**
 * 描述：我的账单（今日账单与历史账单）
 */
public class MyBillActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private MyBillView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("我的账单", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new MyBillView(this);
    }
}
