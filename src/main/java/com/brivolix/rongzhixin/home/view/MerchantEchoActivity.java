/*
 * Shows a message for the review state in the CheckSate extra, plus one button. In states that
 * allow resubmission, the button opens BusinessCertificationActivity with an empty photo list, the
 * login merchant's ID, the business merchant number and the incoming IsRecharge. In every case the
 * button then closes this page.
 */
package com.brivolix.rongzhixin.home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.BusinessCertificationActivity;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

/**
 * 描述：商户审核状态（extra CheckSate：0 审核中、3 一审通过、1 一审失败、4 一审驳回、5 二审驳回；IsRecharge）。
 * 失败或驳回时可重新上传资质照片。
 */
public class MerchantEchoActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_plain"));
        setTitle("商户审核", "", true);
        String state = getIntent().getStringExtra("CheckSate");
        // States 1, 4 and 5 allow resubmission; 0, 3, a missing extra and any other value do not.
        final boolean again = "1".equals(state) || "4".equals(state) || "5".equals(state);
        String text;
        if ("0".equals(state)) {
            text = "资料审核中，请耐心等待";
        } else if ("3".equals(state)) {
            text = "一审已通过，等待二审";
        } else if ("5".equals(state)) {
            text = "二审被驳回，请重新提交资料";
        } else {
            // Reached by states 1 and 4 and also by null or unknown states. State "7" therefore
            // shows this failure text while the button reads 返回.
            text = "审核未通过，请重新提交资料";
        }
        ((TextView) findViewById(MResource.getIdByName(this, "id", "content"))).setText(text);
        TextView submit = findViewById(MResource.getIdByName(this, "id", "submit"));
        submit.setText(again ? "重新提交" : "返回");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login data or business merchant info, a resubmission tap only closes the
                // page.
                if (again && WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
                    // The two ids come from different objects: the ID from the login merchant and
                    // the number from the business merchant info.
                    startActivity(new android.content.Intent(MerchantEchoActivity.this, BusinessCertificationActivity.class)
                            .putStringArrayListExtra("list", new ArrayList<String>())
                            .putExtra("merchantID", "" + WholeConfig.mLoginBean.getMerchant().getID())
                            .putExtra("merchantNO", WholeConfig.mLoginBean.getBuesinessMerchantInfo().getMerchantNo())
                            .putExtra("IsRecharge", getIntent().getStringExtra("IsRecharge")));
                }
                // Runs in both branches, so every tap closes the page.
                finish();
            }
        });
    }

    @Override
    protected void initPresenters() {
    }
}
