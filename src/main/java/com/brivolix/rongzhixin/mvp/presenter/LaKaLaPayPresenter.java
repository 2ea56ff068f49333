package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.mvp.contract.LaKaLaPayContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Lakala merchant sign-up: the merchant's status (1019), then the signed form to the Lakala gateway. */
public class LaKaLaPayPresenter {
    private Context mContext;
    private LaKaLaPayContract.View mView;
    private LaKaLaPayContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(LaKaLaPayContract.View view, LaKaLaPayContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getMechantStatus(StatusOnBean bean) {
        mModel.getMechantStatus(bean, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getMechantStatusOk();
            }
        });
    }

    /** Sends the AES-encrypted parameters and their MD5 sign, as the view signed them (agentNo, service, ver). */
    public void jinJian(String url, String sign, String params) {
        RequestBody body = new FormBody.Builder()
                .add("agentNo", "YOUR_AGENT_NO")
                .add("params", params)
                .add("service", "LklMPos")
                .add("ver", "1.0")
                .add("sign", sign)
                .build();
        mModel.jinJian(url, body, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast(mContext, "进件资料已提交");
            }

            @Override
            public void onFailure(String errmsg) {
                showError(errmsg);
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
