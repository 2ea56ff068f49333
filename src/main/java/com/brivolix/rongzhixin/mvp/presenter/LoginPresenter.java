/*
 * Sends the login request and, on success, stores the user globally before telling the view. The
 * same Data text is kept twice: parsed into a UserData in WholeConfig.mLoginBean and raw in
 * WholeConfig.mPayNeed, so later code reading either one sees this login.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.LoginOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.LoginContract;

/** Logs in (1003); the user becomes WholeConfig.mLoginBean and its "Data" text WholeConfig.mPayNeed. */
public class LoginPresenter {
    private Context mContext;
    private LoginContract.View mView;
    private LoginContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(LoginContract.View view, LoginContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void login(LoginOnBean bean) {
        mModel.login(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                LoginOutBean.UserData user = mGson.fromJson(data, LoginOutBean.UserData.class);
                // Both globals are set before loginSuccess, so the view's handler can already read
                // them.
                WholeConfig.mLoginBean = user;
                WholeConfig.mPayNeed = data;
                mView.loginSuccess(user);
            }
        });
    }
}
