/*
 * Drives the 境外消费 entry. Tapping the address text opens JwxfAdressChooseActivity for a result with
 * request 1, and the returned ID and contact fill mAdressId and the text. Submit then opens
 * ChoosePayTypeActivity with type K0 and that ID. Submit without a chosen address only shows a
 * toast.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：境外消费：先选收货地址（JwxfAdressChooseActivity），再去快捷收款（ChoosePayTypeActivity，类型 K0）。
 */
public class JwxfActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements View.OnClickListener {
    private TextView mAdressTxt;
    /**
     * Null until an address comes back; it decides whether submit may proceed.
     */
    private String mAdressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_jwxf"));
        setTitle("境外消费", "", true);
        mAdressTxt = findViewById(MResource.getIdByName(this, "id", "adress"));
        mAdressTxt.setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
    }

    @Override
    public void onClick(View v) {
        if (v == mAdressTxt) {
            startActivityForResult(new Intent(this, JwxfAdressChooseActivity.class), 1);
        } else if (mAdressId == null) {
            ToastUtils.showToast(this, "请选择收货地址");
        } else {
            startActivity(new Intent(this, ChoosePayTypeActivity.class).putExtra("type", "K0").putExtra("adressID", mAdressId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the earlier choice in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mAdressId = data.getStringExtra("ID");
            mAdressTxt.setText(data.getStringExtra("name") + " " + data.getStringExtra("phone") + "\n" + data.getStringExtra("adress"));
        }
    }
}
