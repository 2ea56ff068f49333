package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.TixianContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
        mModel.getProfit(bean, new Reply(null) {
            @Override
            void ok(String data, String response) {
                mView.getProfitSuccess(data);
            }
        });
    }

    public void tixian(String merchantNo, String money, String alipayNumber) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.tixian(merchantNo, money, alipayNumber, new Reply(null) {
            @Override
            void done() {
                MyLoadingDialog.closeDialog();
            }

            @Override
            void ok(String data, String response) throws JSONException {
                JSONObject object = new JSONObject(data);
                mView.tixianSuccess(object.optString("CashRate", "0"), object.optString("SingleCashRate", "0"));
            }
        });
    }

    /** Hands Data (JSON text) of a reply whose nResul is 1 to ok(); otherwise shows sMessage or the error. */
    private abstract class Reply implements HttpCallback {
        private final PullToRefreshBase<?> mList;

        Reply(PullToRefreshBase<?> list) {
            mList = list;
        }

        abstract void ok(String data, String response) throws JSONException;

        void done() {
            if (mList != null) {
                mList.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(String response) {
            done();
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.optInt("nResul") == 1) {
                    ok(reply.isNull("Data") ? "" : reply.optString("Data"), response);
                } else {
                    showError(reply.optString("sMessage"));
                }
            } catch (JSONException | JsonParseException e) {
                showError(e.getMessage());
            }
        }

        @Override
        public void onFailure(String errmsg) {
            done();
            showError(errmsg);
        }
    }

    private void showError(String message) {
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }
}
