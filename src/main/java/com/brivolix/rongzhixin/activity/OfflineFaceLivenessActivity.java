package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：人脸活体检测。Stand-in for the face SDK's on-device liveness camera (extras Path, mIsNet, data):
 * the check is the device's; here “开始检测” passes it and the real-name flow ends on the home page, as
 * RealNameTxtView does after a submit without face check.
 */
public class OfflineFaceLivenessActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_plain"));
        setTitle("人脸识别", "", true);
        ((TextView) findViewById(MResource.getIdByName(this, "id", "content"))).setText("请正对手机，保持光线充足");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "submit"))).setText("开始检测");
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(OfflineFaceLivenessActivity.this, "实名认证提交成功");
                WholeConfig.mIsLoginIn = true;
                startActivity(new Intent(OfflineFaceLivenessActivity.this, FirstActivity.class).putExtra("type", 3));
                finish();
            }
        });
    }

    @Override
    protected void initPresenters() {
    }
}
