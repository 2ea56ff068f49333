package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.CardTestView;

/**
 * 描述：卡测评（CardTestView）。Nothing in the app opens this screen; the home tab's 卡测评 tile opens
 * the URL table's page 0930 instead.
 */
public class CardTestActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private CardTestView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("卡测评", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new CardTestView(this);
    }
}
