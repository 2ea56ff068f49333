package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.MineNewContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The "me" tab: profit (1039), user (1017; type 1 me, 2 my recommender), sign-in, head picture and card change. */
public class MineNewPresenter {
    private Context mContext;
    private MineNewContract.View mView;
    private MineNewContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(MineNewContract.View view, MineNewContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getProfit(MerchantOnBean bean, PullToRefreshScrollView scrollView) {
        mModel.getProfit(bean, new Callback(scrollView) {
            @Override
            void onData(String data) {
                mView.getProfitSuccess(data);
            }
        });
    }

    public void getUserInfo(String merchantNo, PullToRefreshScrollView scrollView, final int type) {
        mModel.getUserInfo(merchantNo, new Callback(scrollView) {
            @Override
            void onData(String data) {
                if (type == 1) {
                    WholeConfig.mPayNeed = data;
                }
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class), type);
            }
        });
    }

    public void getSignInfo(String merchantNo) {
        mModel.getSignInfo(merchantNo, new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<SigninOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<SigninOutBean>>() {
                }.getType());
                mView.getSignInfoSuccess(list != null ? list : new ArrayList<SigninOutBean>());
            }
        });
    }

    public void IsSign(String merchantNo, String integral, String signDate) {
        mModel.IsSign(merchantNo, integral, signDate, new Callback(null) {
            @Override
            void onData(String data) {
                mView.IsSignSuccess();
            }
        });
    }

    public void changeHead(String merchantNo, String imgBase64) {
        mModel.changeHead(merchantNo, imgBase64, new Callback(null) {
            @Override
            void onData(String data) {
                mView.changeHeadSuccess();
            }
        });
    }

    /** nResul 1 means the card may be changed (the reply goes on as the bean); otherwise sMessage says why. */
    public void getChangeInfo(String merchantNo) {
        mModel.getChangeInfo(merchantNo, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject reply = object(response);
                String message = reply.isNull("sMessage") ? "" : reply.optString("sMessage");
                mView.getChangeInfoSuccess(reply.optInt("nResul") == 1, message,
                        reply.optInt("nResul") == 1 ? mGson.fromJson(response, ChangeCardOutBean.class) : null);
            }

            @Override
            public void onFailure(String errmsg) {
                showError(errmsg);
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
