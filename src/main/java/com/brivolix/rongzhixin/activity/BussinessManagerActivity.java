/*
 * Shows the merchant management screen from a single view, with no presenter or model wired up.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.view.BussinessManagerView;

public class BussinessManagerActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity{


    private BussinessManagerView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mView.obtainRootView());
        setTitle("商家管理","",true);
    }

    @Override
    protected void initPresenters() {
        // Only the view is created; whatever it does happens without a presenter.
        mView=new BussinessManagerView(this);
    }
}
