/*
 * Serves the card-reader payment screen: getHangYe loads the industry list and xiaDanSyb places
 * the order. Both use Reply. xiaDanSyb also overrides Reply's success and failure entry points to
 * close the loading dialog before handing on to Reply. On success the view receives the order
 * number the caller supplied, not anything taken from the reply.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.HangYeOnBean;
import com.brivolix.rongzhixin.bean.MposTdOutBean;
import com.brivolix.rongzhixin.mvp.contract.MposTdContract;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

import java.util.ArrayList;

/** Card-reader payment: the channel's industries, then the order the pay SDK is started with. */
public class MposTdPresenter {
    private Context mContext;
    private MposTdContract.View mView;
    private MposTdContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(MposTdContract.View view, MposTdContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getHangYe(HangYeOnBean bean) {
        mModel.getHangYe(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data itself is the array of industries for the channel.
                ArrayList<MposTdOutBean.OutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<MposTdOutBean.OutBean>>() {
                }.getType());
                mView.getHangYeSuccess(list);
            }
        });
    }

    /** The view opens the loading dialog before ordering; it is closed whatever the outcome. */
    public void xiaDanSyb(String passId, String merchantNo, final String orderNo, String channel, String money,
                          String latitude, String longitude, String notifyUrl) {
        mModel.xiaDanSyb(passId, merchantNo, orderNo, channel, money, latitude, longitude, notifyUrl, new Reply(mContext, null) {
            @Override
            public void onSuccess(String response) {
                // Closing before calling super means the dialog is already gone when Reply goes on
                // to ok and reaches the view.
                MyLoadingDialog.closeDialog();
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String errmsg) {
                // The same order holds on failure, so the dialog is closed before Reply handles
                // the error.
                MyLoadingDialog.closeDialog();
                super.onFailure(errmsg);
            }

            @Override
            void ok(String data, String response) {
                // orderNo is final and captured from the call; the reply's Data is not read.
                mView.xiaDanSybSuccess(orderNo);
            }
        });
    }
}
