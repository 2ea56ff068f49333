/*
 * Supports changing a channel's settlement card: getBankInfo fills the bank choice and changeCard
 * submits the ChangeOnBean. Each reply goes through Reply, and each success goes to its own view
 * call. Nothing here ties the two requests to an order.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.ChangeOnBean;
import com.brivolix.rongzhixin.mvp.contract.CardChangeContract;

import java.util.ArrayList;

/** Changes a channel's settlement card: bank list (1006), then the change (1117). */
public class CardChangePresenter {
    private Context mContext;
    private CardChangeContract.View mView;
    private CardChangeContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(CardChangeContract.View view, CardChangeContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBankInfo() {
        mModel.getBankInfo(new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data is a JSON array of banks; Gson returns null for empty input, so an empty
                // list is sent instead.
                ArrayList<BankInfo.Bank> list = mGson.fromJson(data, new TypeToken<ArrayList<BankInfo.Bank>>() {
                }.getType());
                mView.getBankInfoSuccess(list != null ? list : new ArrayList<BankInfo.Bank>());
            }
        });
    }

    public void changeCard(ChangeOnBean bean) {
        mModel.changeCard(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.changeCardSuccess();
            }
        });
    }
}
