/*
 * Shows a screen from the activity_yxgj layout whose single button opens a chat deep link built
 * from string resources, with a toast when the link cannot be opened.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brivolix.rongzhixin.utils.MResource;

public class YinXiaoGjActivity extends BaseActivity {

    private Button mBtn;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_yxgj"));
        // mContext keeps the activity so the click listener can read resources and show toasts.
        mContext = this;
        setTitle(getResources().getString(MResource.getIdByName(this, "string",
                "yxgj")), "", true);
        initView();
    }

    private void initView() {
        mBtn = (Button) findViewById(MResource.getIdByName(this, "id", "yxgj_btn"));
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link puts the qqid string resource into the uin parameter; the catch
                    // covers startActivity failing when no installed app handles the scheme, and
                    // the toast reports that.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString
                            (MResource.getIdByName(mContext, "string", "qqid")) + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(mContext, "未安装QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
