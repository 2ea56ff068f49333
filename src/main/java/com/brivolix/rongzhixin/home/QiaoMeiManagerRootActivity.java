/*
 * Tells a user with no merchant account that uploading qualification photos applies for one, and
 * opens BusinessCertificationActivity when the button is tapped. openCertification is the shared
 * step. It passes an empty photo list, the logged-in merchant's ID and number and the IsRecharge
 * flag, then closes the calling activity.
 */
package com.brivolix.rongzhixin.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

/**
 * 描述：商户开通：还没有商户时，去上传商户资质照片（BusinessCertificationActivity）。
 */
public class QiaoMeiManagerRootActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_plain"));
        setTitle("商户开通", "", true);
        ((TextView) findViewById(MResource.getIdByName(this, "id", "content"))).setText("您还没有开通商户，上传资质照片即可申请开通");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "submit"))).setText("立即开通");
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires WholeConfig.mLoginBean and its merchant to be set when the button is
                // tapped.
                String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                // From this page IsRecharge is always "0".
                openCertification(QiaoMeiManagerRootActivity.this, merchantNo, "0");
            }
        });
    }

    @Override
    protected void initPresenters() {
    }

    /** Opens the certification photo page for the merchant, with no photos uploaded yet. */
    static void openCertification(Activity activity, String merchantNo, String isRecharge) {
        // merchantID always comes from the login bean, so callers choose only the merchant number
        // and the flag.
        activity.startActivity(new Intent(activity, BusinessCertificationActivity.class)
                .putStringArrayListExtra("list", new ArrayList<String>())
                .putExtra("merchantID", "" + WholeConfig.mLoginBean.getMerchant().getID())
                .putExtra("merchantNO", merchantNo)
                .putExtra("IsRecharge", isRecharge));
        // The caller finishes right after the start, so pressing back on the certification page
        // does not return to it.
        activity.finish();
    }
}
