package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BillReminderOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.MainContract;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The home tab: banners, user, notices, bill reminders, daily sign-in and the manager (管家) account. */
public class MainPresenter {
    private Context mContext;
    private MainContract.View mView;
    private MainContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(MainContract.View view, MainContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBannerInfo() {
        mModel.getBannerInfo("", new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<Tab1BannerOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<Tab1BannerOutBean>>() {
                }.getType());
                mView.getBannerInfoSuccess(list != null ? list : new ArrayList<Tab1BannerOutBean>());
            }
        });
    }

    /** The login "Data" text is also kept in WholeConfig.mPayNeed, which the order requests send. */
    public void getUserInfo(String merchantNo, PullToRefreshScrollView scrollView, final boolean isguanjia) {
        mModel.getUserInfo(merchantNo, new Callback(scrollView) {
            @Override
            void onData(String data) {
                WholeConfig.mPayNeed = data;
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class), isguanjia);
            }
        });
    }

    public void getMessage(MessageListOnBean bean) {
        mModel.getMessage(bean, new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<MessageOutBean.SmsPushDetailBean> list = mGson.fromJson(object(data).optString("SmsPushDetail", "[]"),
                        new TypeToken<ArrayList<MessageOutBean.SmsPushDetailBean>>() {
                        }.getType());
                mView.getMessageSuccess(list != null ? list : new ArrayList<MessageOutBean.SmsPushDetailBean>());
            }
        });
    }

    public void BillReminder(String phone, int agentId, PullToRefreshScrollView scrollView) {
        mModel.BillReminder(phone, agentId, new Callback(scrollView) {
            @Override
            void onData(String data) {
                ArrayList<BillReminderOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<BillReminderOutBean>>() {
                }.getType());
                mView.BillReminderSucess(list != null ? list : new ArrayList<BillReminderOutBean>());
            }
        });
    }

    public void getManager(String guanJiaAgendId) {
        mModel.getManager(guanJiaAgendId, new Callback(null) {
            @Override
            void onData(String data) {
                mView.getManagerSucess();
            }
        });
    }

    public void loginManger(String phone, String agentId) {
        mModel.loginManger(phone, agentId, new Callback(null) {
            @Override
            void onData(String data) {
                mView.loginMangerSuccess(data);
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
