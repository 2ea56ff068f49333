package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanFraContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Members by state: 1123 (getList) and 1054 (getMemberList) answer Data {PageCount, Count, DirectCount, Merchant[]}; 1049 the total. */
public class HuiYuanFraPresenter {
    private Context mContext;
    private HuiYuanFraContract.View mView;
    private HuiYuanFraContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(HuiYuanFraContract.View view, HuiYuanFraContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getList(String merchantNo, String level, String checkState, String pageIndex, String pageSize,
                        String direct, PullToRefreshListView listView, final int type) {
        mModel.getList(merchantNo, level, checkState, pageIndex, pageSize, direct, new Callback(listView) {
            @Override
            void onData(String data) {
                members(data, type);
            }
        });
    }

    public void getMemberList(ManagerDetailOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getMemberList(bean, new Callback(listView) {
            @Override
            void onData(String data) {
                members(data, type);
            }
        });
    }

    public void getSumData(String merchantNo) {
        mModel.getSumData(merchantNo, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getSumDataSuccess(TextUtils.isDigitsOnly(data) && !data.isEmpty() ? Integer.parseInt(data) : 0);
            }
        });
    }

    private void members(String data, int type) {
        JSONObject object = object(data);
        ArrayList<MemberDetailsBean.DataBean.MerchantBean> list = mGson.fromJson(object.optString("Merchant", "[]"),
                new TypeToken<ArrayList<MemberDetailsBean.DataBean.MerchantBean>>() {
                }.getType());
        mView.getMemberListSuccess(object.optInt("PageCount"), object.optInt("Count"), object.optInt("DirectCount"),
                list != null ? list : new ArrayList<MemberDetailsBean.DataBean.MerchantBean>(), type);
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
