/*
 * Shows the payment status screen, whose layout and logic live in StateView; the activity only
 * builds that view, installs its root, sets the title and passes window focus changes on to it.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.StateView;

/**
 * 描述：支付状态
 */

public class StateActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private StateView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("支付状态", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new StateView(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mView.onWindowFocusChanged(hasFocus);
    }
}
