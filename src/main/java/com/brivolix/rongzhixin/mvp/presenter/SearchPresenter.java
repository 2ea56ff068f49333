package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.contract.SearchContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Member search (1054): Data {PageCount, Count, Merchant[]}. */
public class SearchPresenter {
    private Context mContext;
    private SearchContract.View mView;
    private SearchContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(SearchContract.View view, SearchContract.Model model) {
        mView = view;
        mModel = model;
    }

    /** type 1 reloads, 2 appends the next page. */
    public void getMemberList(ManagerDetailOnBean bean, PullToRefreshBase<?> listView, final int type) {
        mModel.getMemberList(bean, new Reply(listView) {
            @Override
            void ok(String data, String response) throws JSONException {
                JSONObject object = new JSONObject(data);
                ArrayList<MemberDetailsBean.DataBean.MerchantBean> list = mGson.fromJson(
                        object.optString("Merchant", "[]"),
                        new TypeToken<ArrayList<MemberDetailsBean.DataBean.MerchantBean>>() {
                        }.getType());
                mView.getMemberListSuccess(object.optInt("PageCount"), object.optInt("Count"),
                        list != null ? list : new ArrayList<MemberDetailsBean.DataBean.MerchantBean>(), type);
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
