/*
 * Drives Lakala merchant sign-up in two steps that the view calls separately. getMechantStatus
 * goes through Reply and only tells the view that the status request succeeded, reading no fields
 * of the reply. jinJian posts a form to the URL the view supplies, using a plain HttpCallback
 * instead of Reply, and reports the gateway's answer with a toast. The view is never called back
 * from jinJian.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.mvp.contract.LaKaLaPayContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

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
        mModel.getMechantStatus(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.getMechantStatusOk();
            }
        });
    }

    /** Sends the AES-encrypted parameters and their MD5 sign, as the view signed them (agentNo, service, ver). */
    public void jinJian(String url, String sign, String params) {
        // params and sign arrive from the view ready to send; the other three fields are fixed
        // text added alongside them.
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
                // The whole response is parsed here, not a Data field. Code "00" shows the
                // submitted message; any other code shows the gateway's msg, which is empty text
                // if msg is missing.
                JSONObject reply = Reply.object(response);
                ToastUtils.showToast(mContext, "00".equals(reply.optString("code")) ? "进件资料已提交" : reply.optString("msg"));
            }

            @Override
            public void onFailure(String errmsg) {
                // A network failure only shows the error text; the view is not called.
                Reply.showError(mContext, errmsg);
            }
        });
    }
}
