/*
 * Serves the main screen's requests: each method forwards one request through Reply and hands what
 * it reads from the data to one view method. getUserInfo also stores the raw user data in the
 * shared WholeConfig.mPayNeed, which the order requests send, so they rely on it having succeeded.
 * The other methods pass either named fields or the raw data text through unchanged.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.LatestMessageOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.FirstContract;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/** The main shell: update check (1022), user (1017), unread count (1070), latest notice (1076), manager login (1102). */
public class FirstPresenter {
    private Context mContext;
    private FirstContract.View mView;
    private FirstContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(FirstContract.View view, FirstContract.Model model) {
        mView = view;
        mModel = model;
    }

    /** Sends this version and the stored URL-table version (as App.checkUP does); Data holds the newest version. */
    public void checkUpdate() {
        // A missing stored UrlVersion is sent as "0"; the second argument is always sent as an
        // empty string.
        String versionflag = SharedPreferencesUtil.getShare(mContext, "UrlVersion");
        mModel.checkUpdate(AppUtils.getVersionName(mContext), "", TextUtils.isEmpty(versionflag) ? "0" : versionflag,
                new Reply(mContext, null) {
                    @Override
                    void ok(String data, String response) {
                        JSONObject object = Reply.object(data);
                        // Missing fields reach the view as empty strings, since optString without
                        // a fallback gives "".
                        mView.refreshCheckVersionSuccess(object.optString("UpdateContent"), object.optString("UpdateType"),
                                object.optString("VersionNumber"), object.optString("UpdateUrl"));
                    }
                });
    }

    /** The login "Data" text is also kept in WholeConfig.mPayNeed, which the order requests send. */
    public void getUserInfo(String merchantNo) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Stored before parsing, so mPayNeed is already set even if the parse or view call
                // that follows throws.
                WholeConfig.mPayNeed = data;
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class));
            }
        });
    }

    public void getNoReadMessage(int id) {
        mModel.getNoReadMessage(id, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // The unread count is passed as the raw data text, not as a number.
                mView.getNoReadMessageSuccess(data);
            }
        });
    }

    public void getNewMessage(LatestMessageOnBean bean) {
        mModel.getNewMessage(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                // Only the push ID and message text are taken from Data; absent ones arrive as
                // empty strings.
                mView.getNewMessageSuccess(object.optString("SMSPushID"), object.optString("MessContent"));
            }
        });
    }

    public void loginManger(String phone, String agentId) {
        mModel.loginManger(phone, agentId, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // The manager-login data goes to the view unparsed.
                mView.loginMangerSuccess(data);
            }
        });
    }
}
