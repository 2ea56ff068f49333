/*
 * Shows a status message after a car instalment application and leads back to the car list. Only
 * an intype extra of exactly "1" shows the submitted text; a missing or different value shows the
 * in-progress text.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：汽车分期申请状态（intype "1"：资料已提交），“完成”回到车辆列表。
 */
public class CarHandSqStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_plain"));
        setTitle("申请状态", "", true);
        ((TextView) findViewById(MResource.getIdByName(this, "id", "content"))).setText(
                "1".equals(getIntent().getStringExtra("intype")) ? "资料已提交，请等待审核" : "申请处理中");
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP closes any screens stacked above an existing CarHandActivity and
                // brings it forward; finish then closes this screen as well.
                startActivity(new Intent(CarHandSqStateActivity.this, CarHandActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
