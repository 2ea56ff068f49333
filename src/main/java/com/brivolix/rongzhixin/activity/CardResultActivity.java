/*
 * Hosts the card change result screen. All content comes from CardResultView, which has no
 * presenter here and must exist before setContentView runs.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.CardResultView;

/**
 * 描述：更换结果
 */
public class CardResultActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private CardResultView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        setTitle("更换结果", "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new CardResultView(this);
    }
}
