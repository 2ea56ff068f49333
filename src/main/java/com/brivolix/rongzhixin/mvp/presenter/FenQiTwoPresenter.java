/*
 * Places an installment order by quick pay: the loading dialog opens before the model call and is
 * closed first thing in both callbacks. A reply whose code is "00" sends the trade number and pay
 * URL to the view. Every other outcome, including a reply that is not JSON, ends in a toast from
 * showError.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.FenQiTwoContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/** Installment order (quick pay): the reply is {code, pay_url, outTradeNo, msg}, code "00" is placed. */
public class FenQiTwoPresenter {
    private Context mContext;
    private FenQiTwoContract.View mView;
    private FenQiTwoContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(FenQiTwoContract.View view, FenQiTwoContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName,
                      String branchCode, String phoneNo, String itemStr) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.kJWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, itemStr, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    JSONObject reply = new JSONObject(response);
                    // Any code but "00" is a refusal; for example, {code:"05"} with no msg gives
                    // an empty message, so the toast reads 下单失败.
                    if ("00".equals(reply.optString("code"))) {
                        mView.kuaiJieReturn(reply.optString("outTradeNo"), reply.optString("pay_url"));
                    } else {
                        showError(reply.optString("msg"));
                    }
                } catch (JSONException e) {
                    showError(null);
                }
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                showError(errmsg);
            }
        });
    }

    private void showError(String message) {
        // Failures here default to 下单失败 rather than 请求失败, and the text "null" is caught as well.
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "下单失败" : message);
    }
}
