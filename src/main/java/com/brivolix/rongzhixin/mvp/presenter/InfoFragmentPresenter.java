package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.SingnReadOnBean;
import com.brivolix.rongzhixin.mvp.contract.InfoFragmentContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Messages (1028: Data {PageCount, SmsPushDetail[]}) and marking one read (1069). */
public class InfoFragmentPresenter {
    private Context mContext;
    private InfoFragmentContract.View mView;
    private InfoFragmentContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(InfoFragmentContract.View view, InfoFragmentContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getMessage(MessageListOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getMessage(bean, new Callback(listView) {
            @Override
            void onData(String data) {
                JSONObject object = object(data);
                List<MessageOutBean.SmsPushDetailBean> list = mGson.fromJson(object.optString("SmsPushDetail", "[]"),
                        new TypeToken<ArrayList<MessageOutBean.SmsPushDetailBean>>() {
                        }.getType());
                mView.getMessageSuccess(list != null ? list : new ArrayList<MessageOutBean.SmsPushDetailBean>(),
                        object.optInt("PageCount"), type);
            }
        });
    }

    public void getInfoSign(SingnReadOnBean bean, final int position) {
        mModel.getInfoSign(bean, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getInfoSignSuccess(position);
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
