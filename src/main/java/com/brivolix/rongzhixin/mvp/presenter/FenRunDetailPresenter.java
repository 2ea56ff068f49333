package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.mvp.contract.FenRunDetailContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Profit share records (1079): Data {GroupType, PageCount, TransProfit, Item[]}; type 1 reloads, 2 appends. */
public class FenRunDetailPresenter {
    private Context mContext;
    private FenRunDetailContract.View mView;
    private FenRunDetailContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(FenRunDetailContract.View view, FenRunDetailContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getFenRunInfo(FenRunDetailOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getFenRunInfo(bean, new Callback(listView) {
            @Override
            void onData(String data) {
                JSONObject object = object(data);
                ArrayList<FenRunOutBean.Item> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<FenRunOutBean.Item>>() {
                        }.getType());
                mView.getFenRunInfoSuccess(object.optInt("GroupType"), object.optInt("PageCount"),
                        object.optDouble("TransProfit", 0), list != null ? list : new ArrayList<FenRunOutBean.Item>(), type);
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
