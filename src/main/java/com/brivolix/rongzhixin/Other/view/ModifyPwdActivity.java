/*
 * Lets the user change a login password. The form checks its fields locally, then posts the phone,
 * the old and new passwords and the agent id as a JSON body with signed headers through OkHttpNew.
 * It closes the screen only when the reply reports success. The phone field is prefilled from the
 * intent but stays editable.
 */
package com.brivolix.rongzhixin.Other.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：修改密码（extra phone）。The tree names no TransType for it; 1170 is a free code chosen here,
 * body {PhoneNumber, OldPassword, NewPassword, AgentID}.
 */
public class ModifyPwdActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements View.OnClickListener {
    private EditText mPhoneEdit, mOldEdit, mNewEdit, mNew2Edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_modify_pwd"));
        setTitle("修改密码", "", true);
        mPhoneEdit = findViewById(MResource.getIdByName(this, "id", "phone"));
        mOldEdit = findViewById(MResource.getIdByName(this, "id", "old_pwd"));
        mNewEdit = findViewById(MResource.getIdByName(this, "id", "new_pwd"));
        mNew2Edit = findViewById(MResource.getIdByName(this, "id", "new_pwd2"));
        mPhoneEdit.setText(getIntent().getStringExtra("phone"));
        findViewById(MResource.getIdByName(this, "id", "submit")).setOnClickListener(this);
    }

    /**
     * Empty because this screen builds its views in onCreate and uses no presenter.
     */
    @Override
    protected void initPresenters() {
    }

    @Override
    public void onClick(View v) {
        String phone = mPhoneEdit.getText().toString().trim();
        String newPwd = mNewEdit.getText().toString();
        // Checks run in order and stop at the first failure: a missing field, then a new password
        // under six characters, then a mismatch with the repeat field.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(mOldEdit.getText()) || TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(this, "请填写完整");
            return;
        }
        // E.g. 12345 is rejected while 123456 passes. The new password is not trimmed, so spaces
        // count toward the length.
        if (newPwd.length() < 6) {
            ToastUtils.showToast(this, "新密码至少6位");
            return;
        }
        if (!newPwd.equals(mNew2Edit.getText().toString())) {
            ToastUtils.showToast(this, "两次输入的新密码不一致");
            return;
        }
        // One timestamp feeds both TransKey and TrasnTimeSpan, so the signature and the time sent
        // with it match.
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1170");
        map.put("TransKey", EncryptionHelper.md5("1170" + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        // LinkedHashMap keeps the body fields in insertion order in the JSON that Gson writes.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("PhoneNumber", phone);
        body.put("OldPassword", mOldEdit.getText().toString());
        body.put("NewPassword", newPwd);
        body.put("AgentID", APPConfig.AgentID);
        OkHttpNew.post(map, new Gson().toJson(body), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's sMessage is shown whether or not the change succeeded. Only
                    // nResul 1 closes the screen, and a reply that is not JSON shows 修改失败.
                    ToastUtils.showToast(ModifyPwdActivity.this, object.optString("sMessage", "修改成功"));
                    if (object.optInt("nResul") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(ModifyPwdActivity.this, "修改失败");
                }
            }

            @Override
            public void onFailure(String errmsg) {
                ToastUtils.showToast(ModifyPwdActivity.this, errmsg);
            }
        });
    }
}
