package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.TwoContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Business tab: profit balance (1039, Data is the amount) and banners (1057). */
public class TwoPresenter {
    private Context mContext;
    private TwoContract.View mView;
    private TwoContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(TwoContract.View view, TwoContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getProfit(MerchantOnBean bean, PullToRefreshBase<?> scrollView) {
        mModel.getProfit(bean, new Reply(scrollView) {
            @Override
            void ok(String data, String response) {
                mView.getProfitSuccess(data);
            }
        });
    }

    public void getBannerInfo() {
        mModel.getBannerInfo("", new Reply(null) {
            @Override
            void ok(String data, String response) {
                ArrayList<Tab1BannerOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<Tab1BannerOutBean>>() {
                }.getType());
                mView.getBannerInfoSuccess(list != null ? list : new ArrayList<Tab1BannerOutBean>());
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
