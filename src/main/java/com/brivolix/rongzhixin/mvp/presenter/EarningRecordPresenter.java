/*
 * Fetches one page of earnings records and calls the view once in each callback path, with the
 * parsed bean or null, plus the caller's type. Unlike most presenters here it does not use Reply:
 * it parses the whole response itself and shows a toast for any non-success before still handing
 * the bean on.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivolix.rongzhixin.bean.EarnRecordOutBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.EarningRecordContract;
import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Earnings records (1040). The whole reply goes to the view as EarnRecordOutBean, which checks nResul
 * itself; a failure hands on null so that the view still stops its list.
 */
public class EarningRecordPresenter {
    private Context mContext;
    private EarningRecordContract.View mView;
    private EarningRecordContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(EarningRecordContract.View view, EarningRecordContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getEarningRecord(String mchtNo, String pageSize, String page, final int type) {
        mModel.getEarningRecord(mchtNo, pageSize, page, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                EarnRecordOutBean bean = null;
                try {
                    // A reply that is not valid JSON leaves bean null; the stack trace is printed
                    // and the toast falls back to 请求失败.
                    bean = mGson.fromJson(response, EarnRecordOutBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.getnResul() != 1) {
                    showError(bean != null ? bean.getsMessage() : null);
                }
                // Reached even when nResul is not 1, so the view gets a bean it must check itself;
                // for example, nResul 0 shows sMessage as a toast and still passes the bean.
                mView.getEarningRecordSucess(bean, type);
            }

            @Override
            public void onFailure(String errmsg) {
                showError(errmsg);
                mView.getEarningRecordSucess(null, type);
            }
        });
    }

    private void showError(String message) {
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) ? "请求失败" : message);
    }
}
