package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.mvp.contract.BillMoreFragmentContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Bills, page by page (1012): Data {PageCount, SumMoney, Item[]}; type 1 reloads, 2 appends. */
public class BillMoreFragmentPresenter {
    private Context mContext;
    private BillMoreFragmentContract.View mView;
    private BillMoreFragmentContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(BillMoreFragmentContract.View view, BillMoreFragmentContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBillInfo(BillOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getBillInfo(bean, new Callback(listView) {
            @Override
            void onData(String data) {
                JSONObject object = object(data);
                ArrayList<MyBillOutBean.Item> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<MyBillOutBean.Item>>() {
                        }.getType());
                mView.getBillInfoSuccess(object.optInt("PageCount"), object.optDouble("SumMoney", 0),
                        list != null ? list : new ArrayList<MyBillOutBean.Item>(), type);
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
