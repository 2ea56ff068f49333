/*
 * Runs the "me" tab's requests and passes each result to its view method. Most requests go through
 * Reply, which hands ok the Data text; getChangeInfo instead uses a plain HttpCallback and reads
 * the whole response itself. getUserInfo with type 1 also replaces WholeConfig.mPayNeed, the
 * shared user text that the login and home screens also set, while other types leave it alone.
 * Lists parsed by Gson reach the view as empty lists rather than null.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.MineNewContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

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
        mModel.getProfit(bean, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                // Profit Data goes to the view as raw text.
                mView.getProfitSuccess(data);
            }
        });
    }

    public void getUserInfo(String merchantNo, PullToRefreshScrollView scrollView, final int type) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                // Only the current user's data replaces mPayNeed. Type 2 loads another merchant,
                // the recommender, and must not overwrite it.
                if (type == 1) {
                    WholeConfig.mPayNeed = data;
                }
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class), type);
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
                mView.IsSignSuccess();
            }
        });
    }

    public void changeHead(String merchantNo, String imgBase64) {
        // imgBase64 is passed on as given, and the view only learns of success.
        mModel.changeHead(merchantNo, imgBase64, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.changeHeadSuccess();
            }
        });
    }

    /** nResul 1 means the card may be changed (the reply goes on as the bean); otherwise sMessage says why. */
    public void getChangeInfo(String merchantNo) {
        mModel.getChangeInfo(merchantNo, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject reply = Reply.object(response);
                // isNull covers both a missing key and a JSON null, so either case gives an empty
                // message.
                String message = reply.isNull("sMessage") ? "" : reply.optString("sMessage");
                // nResul is read from the top level of the response. Any other value, including a
                // missing key (read as 0), gives false and a null bean. Only when it is 1 is the
                // full response parsed into ChangeCardOutBean.
                mView.getChangeInfoSuccess(reply.optInt("nResul") == 1, message,
                        reply.optInt("nResul") == 1 ? mGson.fromJson(response, ChangeCardOutBean.class) : null);
            }

            @Override
            public void onFailure(String errmsg) {
                // On failure the error is shown and the view is not called.
                Reply.showError(mContext, errmsg);
            }
        });
    }
}
