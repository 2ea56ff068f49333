/*
 * Asks the model for one merchant's user data by merchant number and passes the parsed result to
 * the view. The context, view and model must be set before getUserInfo, which reads all three.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.mvp.contract.ZhiShuContract;

/** Merchant data of the direct shareholder (the recommender), request 1017. */
public class ZhiShuPresenter {
    private Context mContext;
    private ZhiShuContract.View mView;
    private ZhiShuContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ZhiShuContract.View view, ZhiShuContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUserInfo(String merchantNo) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Parses the data straight into a UserData. A null result is passed on as it is,
                // so the view must cope with null.
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class));
            }
        });
    }
}
