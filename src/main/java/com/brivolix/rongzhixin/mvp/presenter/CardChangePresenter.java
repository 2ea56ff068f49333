package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.ChangeOnBean;
import com.brivolix.rongzhixin.mvp.contract.CardChangeContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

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
        mModel.getBankInfo(new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<BankInfo.Bank> list = mGson.fromJson(data, new TypeToken<ArrayList<BankInfo.Bank>>() {
                }.getType());
                mView.getBankInfoSuccess(list != null ? list : new ArrayList<BankInfo.Bank>());
            }
        });
    }

    public void changeCard(ChangeOnBean bean) {
        mModel.changeCard(bean, new Callback(null) {
            @Override
            void onData(String data) {
                mView.changeCardSuccess();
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
