/*
 * Runs the home tab's requests, each through its own Reply callback, and forwards the parsed
 * results to the matching view method. Lists from Gson are replaced by an empty list when the
 * result is null, so the view gets no null list. getUserInfo also overwrites WholeConfig.mPayNeed,
 * the user text shared with the login and other screens. Only the user and bill-reminder requests
 * give Reply a pull-to-refresh scroll view; the others pass null. Context, view and model must be
 * set before any request.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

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
        // The model gets an empty string as its first argument. The banner list is read straight
        // from Data as a JSON array.
        mModel.getBannerInfo("", new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                ArrayList<Tab1BannerOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<Tab1BannerOutBean>>() {
                }.getType());
                mView.getBannerInfoSuccess(list != null ? list : new ArrayList<Tab1BannerOutBean>());
            }
        });
    }

    /** The login "Data" text is also kept in WholeConfig.mPayNeed, which the order requests send. */
    public void getUserInfo(String merchantNo, PullToRefreshScrollView scrollView, final boolean isguanjia) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                // mPayNeed is stored before parsing, so it holds the new Data even if parsing
                // fails. isguanjia is passed back to the view unchanged.
                WholeConfig.mPayNeed = data;
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class), isguanjia);
            }
        });
    }

    public void getMessage(MessageListOnBean bean) {
        mModel.getMessage(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Only the SmsPushDetail array is read here; the page count in the same reply is
                // ignored. An absent key falls back to "[]", an empty list.
                ArrayList<MessageOutBean.SmsPushDetailBean> list = mGson.fromJson(Reply.object(data).optString("SmsPushDetail", "[]"),
                        new TypeToken<ArrayList<MessageOutBean.SmsPushDetailBean>>() {
                        }.getType());
                mView.getMessageSuccess(list != null ? list : new ArrayList<MessageOutBean.SmsPushDetailBean>());
            }
        });
    }

    public void BillReminder(String phone, int agentId, PullToRefreshScrollView scrollView) {
        mModel.BillReminder(phone, agentId, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                // Data itself is the JSON array of reminders.
                ArrayList<BillReminderOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<BillReminderOutBean>>() {
                }.getType());
                mView.BillReminderSucess(list != null ? list : new ArrayList<BillReminderOutBean>());
            }
        });
    }

    public void getManager(String guanJiaAgendId) {
        mModel.getManager(guanJiaAgendId, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Only success is reported; the reply's Data is not read.
                mView.getManagerSucess();
            }
        });
    }

    public void loginManger(String phone, String agentId) {
        mModel.loginManger(phone, agentId, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data goes to the view as raw text, to be read there.
                mView.loginMangerSuccess(data);
            }
        });
    }

    public void getSignInfo(String merchantNo) {
        mModel.getSignInfo(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data is the array of sign-in records; a null result becomes an empty list.
                ArrayList<SigninOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<SigninOutBean>>() {
                }.getType());
                mView.getSignInfoSuccess(list != null ? list : new ArrayList<SigninOutBean>());
            }
        });
    }

    public void IsSign(String merchantNo, String integral, String signDate) {
        mModel.IsSign(merchantNo, integral, signDate, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // integral and signDate were forwarded to the model as given; the view only hears
                // that the request succeeded.
                mView.IsSignSuccess();
            }
        });
    }
}
