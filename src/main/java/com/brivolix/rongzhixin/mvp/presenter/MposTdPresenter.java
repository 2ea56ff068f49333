package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.HangYeOnBean;
import com.brivolix.rongzhixin.bean.MposTdOutBean;
import com.brivolix.rongzhixin.mvp.contract.MposTdContract;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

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
        mModel.getHangYe(bean, new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<MposTdOutBean.OutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<MposTdOutBean.OutBean>>() {
                }.getType());
                mView.getHangYeSuccess(list);
            }
        });
    }

    /** The view opens the loading dialog before ordering; it is closed whatever the outcome. */
    public void xiaDanSyb(String passId, String merchantNo, final String orderNo, String channel, String money,
                          String latitude, String longitude, String notifyUrl) {
        mModel.xiaDanSyb(passId, merchantNo, orderNo, channel, money, latitude, longitude, notifyUrl, new Callback(null) {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                super.onFailure(errmsg);
            }

            @Override
            void onData(String data) {
                mView.xiaDanSybSuccess(orderNo);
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
