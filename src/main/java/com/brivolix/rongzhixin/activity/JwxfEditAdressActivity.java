/*
 * Shows six text fields named in FIELDS, prefilled from intent extras of the same names, and on
 * submit checks that none is blank before passing them to JwxfAdressChooseActivity.save. A missing
 * ID extra becomes an empty id, which save sends as a new address. IsDefault is always sent as 0.
 * On success the screen toasts, sets RESULT_OK and finishes.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：新增或修改收货地址（isedit 为 true 时带 ID 和原地址：name、phone、province、city、area、detail），
 * 保存（1172）成功后返回 RESULT_OK。
 */
public class JwxfEditAdressActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    /**
     * These serve both as view id names and as extra keys; the order must match save's parameters,
     * since values[0..5] are passed by position.
     */
    private static final String[] FIELDS = {"name", "phone", "province", "city", "area", "detail"};
    private final EditText[] mEdits = new EditText[FIELDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_edit_adress"));
        setTitle(getIntent().getBooleanExtra("isedit", false) ? "修改收货地址" : "新增收货地址", "", true);
        for (int i = 0; i < FIELDS.length; i++) {
            mEdits[i] = findViewById(MResource.getIdByName(this, "id", FIELDS[i]));
            // A missing extra gives null, which leaves the field empty.
            mEdits[i].setText(getIntent().getStringExtra(FIELDS[i]));
        }
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[FIELDS.length];
                for (int i = 0; i < FIELDS.length; i++) {
                    values[i] = mEdits[i].getText().toString().trim();
                    // Values are trimmed first, so a field holding only spaces also stops the
                    // save, at the first blank field.
                    if (TextUtils.isEmpty(values[i])) {
                        ToastUtils.showToast(JwxfEditAdressActivity.this, "请填写完整的收货信息");
                        return;
                    }
                }
                String id = getIntent().getStringExtra("ID");
                JwxfAdressChooseActivity.save(JwxfEditAdressActivity.this, id == null ? "" : id, values[0], values[1],
                        values[2], values[3], values[4], values[5], "0", new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(JwxfEditAdressActivity.this, "保存成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void initPresenters() {
    }
}
