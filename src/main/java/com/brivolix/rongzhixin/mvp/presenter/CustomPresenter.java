package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.CustorOutBean;
import com.brivolix.rongzhixin.mvp.contract.CustomContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The merchants the user owns (1103): Data {PageCount, Count, Item[]}; type 1 reloads, 2 appends. */
public class CustomPresenter {
    private Context mContext;
    private CustomContract.View mView;
    private CustomContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(CustomContract.View view, CustomContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUserInfo(String merchantNo, int pageIndex, int pageSize, final int type, PullToRefreshListView listView) {
        mModel.getUserInfo(merchantNo, pageIndex, pageSize, new Callback(listView) {
            @Override
            void onData(String data) {
                JSONObject object = object(data);
                ArrayList<CustorOutBean> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<CustorOutBean>>() {
                        }.getType());
                mView.getUserInfoSuccess(object.optString("PageCount", "0"), object.optString("Count", "0"),
                        list != null ? list : new ArrayList<CustorOutBean>(), type);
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

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
