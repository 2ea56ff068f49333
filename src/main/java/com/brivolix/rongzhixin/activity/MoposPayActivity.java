/*
 * Shows the payment result: the signature image from the path extra, when present, above a fixed
 * completion text, and a button that opens FirstActivity and closes this screen.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：刷卡支付完成：显示持卡人签名（extra path），“完成”回首页。
 */
public class MoposPayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_plain"));
        setTitle("支付结果", "", true);
        ImageView img = findViewById(MResource.getIdByName(this, "id", "img"));
        String path = getIntent().getStringExtra("path");
        // Without a path the image view is not made visible here; a file that decodeFile cannot
        // read yields null, leaving a visible but empty image.
        if (path != null) {
            img.setImageBitmap(BitmapFactory.decodeFile(path));
            img.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(MResource.getIdByName(this, "id", "content"))).setText("签名已提交，交易完成");
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoposPayActivity.this, FirstActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void initPresenters() {
    }
}
