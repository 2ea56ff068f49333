package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.LoginOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.LoginContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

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
        mModel.login(bean, new Callback(null) {
            @Override
            void onData(String data) {
                LoginOutBean.UserData user = mGson.fromJson(data, LoginOutBean.UserData.class);
                WholeConfig.mLoginBean = user;
                WholeConfig.mPayNeed = data;
                mView.loginSuccess(user);
            }
        });
    }

    /** Hands on the Data of a reply whose nResul is 1, else shows sMessage or the error; stops the list either way. */
    private abstract class Callback implements HttpCallback {
        private final PullToRefreshBase<?> mList;

        Callback(PullToRefreshBase<?> list) {
            mList = list;
        }

        abstract void onData(String data);

        @Override
        public void onSuccess(String response) {
            if (mList != null) {
                mList.onRefreshComplete();
            }
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.optInt("nResul") == 1) {
                    onData(reply.isNull("Data") ? "" : reply.optString("Data"));
                    return;
                }
                showError(reply.optString("sMessage"));
            } catch (JSONException e) {
                showError(e.getMessage());
            }
        }

        @Override
        public void onFailure(String errmsg) {
            if (mList != null) {
                mList.onRefreshComplete();
            }
            showError(errmsg);
        }
    }

    private void showError(String message) {
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }
}
