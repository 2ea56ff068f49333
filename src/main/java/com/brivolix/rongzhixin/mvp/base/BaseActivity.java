package com.brivolix.rongzhixin.mvp.base;

import android.os.Bundle;

/**
 * Base of the MVP host screens: initPresenters() runs inside onCreate, so the view and presenter
 * exist when the subclass continues (setContentView(mView.obtainRootView()); setTitle(...)).
 */
public abstract class BaseActivity extends com.brivolix.rongzhixin.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    protected abstract void initPresenters();
}
