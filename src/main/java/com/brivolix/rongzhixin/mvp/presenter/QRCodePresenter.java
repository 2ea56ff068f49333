/*
 * Sends a scanned-code payment with the settlement card details through the model and reports the
 * gateway's code and message to the view. It shows the loading dialog itself before the request
 * and closes it on every callback path before calling the view. Reply is not used; the whole
 * response is read directly.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.mvp.contract.QRCodeContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays with the payer's scanned code (type "FS") through the pay gateway. The gateway answers
 * {code, msg}; code "00" means the payment is under way. Any outcome goes to the view's fsReturn.
 */
public class QRCodePresenter {
    private Context mContext;
    private QRCodeContract.View mView;
    private QRCodeContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(QRCodeContract.View view, QRCodeContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void fsWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                      String phoneNo, String merchantPassId) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.fsWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, merchantPassId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    // The full response is parsed here; a missing code or msg reads as empty text.
                    JSONObject reply = new JSONObject(response);
                    mView.fsReturn(reply.optString("code"), reply.optString("msg"));
                } catch (JSONException e) {
                    // Unparsable text is reported with a null code and the parser's message, the
                    // same shape as a network failure.
                    mView.fsReturn(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                // A network failure also gives a null code, with the error text as msg.
                mView.fsReturn(null, errmsg);
            }
        });
    }
}
