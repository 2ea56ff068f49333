/*
 * Signs the user in. onCreate restores the phone, password and remember flag from the main
 * preferences. onClick validates the fields or opens password reset, and LoginPresenter calls
 * loginSuccess back through LoginContract.View. loginSuccess writes the fresh values and merchant
 * info to the same preferences, then opens FirstActivity and closes this screen.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivolix.rongzhixin.bean.LoginOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.LoginContract;
import com.brivolix.rongzhixin.mvp.model.LoginModel;
import com.brivolix.rongzhixin.mvp.presenter.LoginPresenter;
import com.brivolix.rongzhixin.Other.view.ModifyPwdActivity;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 描述：登录（1003）。登录成功后把商户号等存入 SharedPreferences "main"（IndexActivity 据此自动登录），
 * 勾选“记住密码”时也存密码，然后进入首页。
 */
public class LoginActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements LoginContract.View, View.OnClickListener {
    private LoginPresenter mPresenter;
    private EditText mPhoneEdit, mPwdEdit;
    private CheckBox mRemember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_login"));
        setTitle("登录", "", false);
        mPhoneEdit = findViewById(MResource.getIdByName(this, "id", "phone"));
        mPwdEdit = findViewById(MResource.getIdByName(this, "id", "pwd"));
        mRemember = findViewById(MResource.getIdByName(this, "id", "remember"));
        View root = getWindow().getDecorView();
        ViewHelper.setOnClickListener(root, MResource.getIdByName(this, "id", "login"), this);
        ViewHelper.setOnClickListener(root, MResource.getIdByName(this, "id", "forget"), this);
        // The password field is filled only if an earlier login kept it, since loginSuccess
        // removes pwd when remember is unchecked.
        SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
        mPhoneEdit.setText(shared.getString("phone", ""));
        mPwdEdit.setText(shared.getString("pwd", ""));
        mRemember.setChecked(shared.getBoolean("isRemember", false));
    }

    @Override
    protected void initPresenters() {
        mPresenter = new LoginPresenter();
        mPresenter.setContext(this);
        mPresenter.setViewAndModel(this, new LoginModel());
    }

    @Override
    public void onClick(View v) {
        // This is read before the branch, so the forget link carries whatever phone is typed, even
        // an empty one.
        String phone = mPhoneEdit.getText().toString().trim();
        if (v.getId() == MResource.getIdByName(this, "id", "forget")) {
            startActivity(new Intent(this, ModifyPwdActivity.class).putExtra("phone", phone));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(mPwdEdit.getText().toString())) {
            ToastUtils.showToast(this, "请输入密码");
        } else {
            mPresenter.login(new LoginOnBean(phone, mPwdEdit.getText().toString(), APPConfig.AgentID));
        }
    }

    @Override
    public void loginSuccess(LoginOutBean.UserData data) {
        SharedPreferences.Editor edit = getSharedPreferences("main", Context.MODE_PRIVATE).edit();
        // The phone is saved on every success, whatever the remember box says.
        edit.putString("phone", mPhoneEdit.getText().toString().trim());
        edit.putBoolean("isRemember", mRemember.isChecked());
        if (mRemember.isChecked()) {
            edit.putString("pwd", mPwdEdit.getText().toString());
        } else {
            // Removing the key makes the next launch show an empty password field.
            edit.remove("pwd");
        }
        // The merchant keys are overwritten only when the reply has a merchant; otherwise the
        // older values stay.
        if (data != null && data.getMerchant() != null) {
            edit.putString("mchtNo", data.getMerchant().getMerchantNo());
            edit.putString("mchtName", data.getMerchant().getName());
            edit.putString("ID", "" + data.getMerchant().getID());
        }
        // commit writes synchronously, so the values are stored before FirstActivity starts.
        edit.commit();
        startActivity(new Intent(this, FirstActivity.class));
        // finish removes the login screen from the back stack, so back from the home page does not
        // return here.
        finish();
    }
}
