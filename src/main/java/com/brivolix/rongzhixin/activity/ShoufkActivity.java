/*
 * Shows the collect/pay menu from a layout found by name and routes its three tiles to other
 * screens. onCreate registers this activity as click listener on the three tile views. onClick
 * compares the clicked id with the same name lookups and starts the matching activity. No view,
 * presenter or model is built here.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：收付款：快捷收款（ChoosePayTypeActivity，类型 K0）、扫码收款（ScanPayActivity）、我的收款码（UpEwmActivity）。
 */
public class ShoufkActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_shoufk"));
        setTitle("收付款", "", true);
        findViewById(MResource.getIdByName(this, "id", "kuaijie_layout")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "scan_layout")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "ewm_layout")).setOnClickListener(this);
    }

    /**
     * Left empty because this screen has no view, presenter or model to build.
     */
    @Override
    protected void initPresenters() {
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name again on each click, so the names here must match the ones
        // registered in onCreate.
        if (v.getId() == MResource.getIdByName(this, "id", "kuaijie_layout")) {
            startActivity(new Intent(this, ChoosePayTypeActivity.class).putExtra("type", "K0"));
        } else if (v.getId() == MResource.getIdByName(this, "id", "scan_layout")) {
            startActivity(new Intent(this, ScanPayActivity.class));
        } else {
            startActivity(new Intent(this, UpEwmActivity.class));
        }
    }
}
