/*
 * Shows an agreement document in a UserAgreementView and picks the screen title from the integer
 * type extra of the launching intent.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.UserAgreementView;

/**
 * 描述：用户协议
 */

public class UserAgreementActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private UserAgreementView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        // A missing extra yields 0, so the title falls back to 协议; 1 gives 用户协议 and 2 gives 隐私政策.
        int mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            setTitle("用户协议", "", true);
        } else if (mType == 2) {
            setTitle("隐私政策", "", true);
        } else {
            setTitle("协议", "", true);
        }
    }


    @Override
    protected void initPresenters() {
        mView = new UserAgreementView(this);
    }

}
