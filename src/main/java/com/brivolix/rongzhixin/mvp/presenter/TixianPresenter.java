/*
 * Presenter for the withdrawal screen. It fetches the balance and passes the raw Data text to the
 * view. It also submits a withdrawal under a loading dialog and reports the returned rates.
 * Context, view and model must be set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.mvp.contract.TixianContract;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/** Withdrawal: the balance (1039, Data is the amount) and the withdrawal (Data {CashRate, SingleCashRate}). */
public class TixianPresenter {
    private Context mContext;
    private TixianContract.View mView;
    private TixianContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(TixianContract.View view, TixianContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getProfit(MerchantOnBean bean) {
        mModel.getProfit(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // The amount is passed on as unparsed text, and as an empty string when the server
                // sends null.
                mView.getProfitSuccess(data);
            }
        });
    }

    public void tixian(String merchantNo, String money, String alipayNumber) {
        // The dialog opened here is closed by the overridden done(), which Reply runs first on
        // both success and failure.
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.tixian(merchantNo, money, alipayNumber, new Reply(mContext, null) {
            @Override
            void done() {
                MyLoadingDialog.closeDialog();
            }

            @Override
            void ok(String data, String response) throws JSONException {
                JSONObject object = new JSONObject(data);
                // Missing rates default to "0" rather than empty strings. A Data that is not an
                // object throws, and Reply shows that as a toast.
                mView.tixianSuccess(object.optString("CashRate", "0"), object.optString("SingleCashRate", "0"));
            }
        });
    }
}
