package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.mvp.contract.AddServiceContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/** Value-added services: the merchant's H5 address of a service (type 1 credit card, 2 loans, 3 credit report) and the exchange. */
public class AddServicePresenter {
    private Context mContext;
    private AddServiceContract.View mView;
    private AddServiceContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(AddServiceContract.View view, AddServiceContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUrl(String merchantNo, int type) {
        mModel.getUrl(merchantNo, type, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getUrlSuccess(data);
            }
        });
    }

    public void getExchange(String merchantNo, String idCardNo) {
        mModel.getExchange(merchantNo, idCardNo, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getExchangeSucess();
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
