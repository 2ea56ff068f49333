package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.bean.MposXDOnBean;
import com.brivolix.rongzhixin.mvp.contract.BangFujhContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/** Help plan: places the MPOS order that joins it. */
public class BangFujhPresenter {
    private Context mContext;
    private BangFujhContract.View mView;
    private BangFujhContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(BangFujhContract.View view, BangFujhContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void xiaDan(MposXDOnBean bean) {
        mModel.xiaDan(bean, new Callback(null) {
            @Override
            void onData(String data) {
                mView.xiaDanSuccess();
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
