/*
 * Presenter for the home tab. It handles the update check, merchant user data, banners, the
 * sign-in list and the sign-in action. Each request goes through a Reply, which shows errors and,
 * for getUserInfo, stops the scroll view. getUserInfo also stores the raw merchant Data in the
 * global WholeConfig.mPayNeed for other screens to read. Context, view and model must be set
 * first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.Tab1Contract;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Hide-mode home tab: update check (1022), merchant data (1017), banners (1057), sign-in (1128, 1129). */
public class Tab1Presenter {
    private Context mContext;
    private Tab1Contract.View mView;
    private Tab1Contract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(Tab1Contract.View view, Tab1Contract.Model model) {
        mView = view;
        mModel = model;
    }

    public void checkUpdate() {
        String versionflag = SharedPreferencesUtil.getShare(mContext, "UrlVersion");
        // Same request as SettingPresenter.checkUpdate: an empty stored version is sent as "0",
        // with an empty second argument.
        mModel.checkUpdate(AppUtils.getVersionName(mContext), "", TextUtils.isEmpty(versionflag) ? "0" : versionflag,
                new Reply(mContext, null) {
                    @Override
                    void ok(String data, String response) throws JSONException {
                        JSONObject object = new JSONObject(data);
                        mView.refreshCheckVersionSuccess(object.optString("UpdateContent"),
                                object.optString("UpdateType"), object.optString("VersionNumber"),
                                object.optString("UpdateUrl"));
                    }
                });
    }

    /** The raw Data is also kept in WholeConfig.mPayNeed, as the start screen does. */
    public void getUserInfo(String merchantNo, PullToRefreshBase<?> scrollView) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                // An empty Data leaves the earlier stored value in place.
                if (!TextUtils.isEmpty(data)) {
                    WholeConfig.mPayNeed = data;
                }
                // Gson returns null for an empty Data, so the view may receive a null user.
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class));
            }
        });
    }

    public void getBannerInfo() {
        mModel.getBannerInfo("", new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // A JSON array of banners is expected. When Data is empty, Gson returns null and
                // the view gets an empty list instead.
                ArrayList<Tab1BannerOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<Tab1BannerOutBean>>() {
                }.getType());
                mView.getBannerInfoSuccess(list != null ? list : new ArrayList<Tab1BannerOutBean>());
            }
        });
    }

    public void getSignInfo(String merchantNo) {
        mModel.getSignInfo(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Same parsing and empty-list fallback as the banners.
                ArrayList<SigninOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<SigninOutBean>>() {
                }.getType());
                mView.getSignInfoSuccess(list != null ? list : new ArrayList<SigninOutBean>());
            }
        });
    }

    public void IsSign(String merchantNo, String integral, String signDate) {
        // integral and signDate are passed through unchanged. On success the view only gets a
        // signal.
        mModel.IsSign(merchantNo, integral, signDate, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.IsSignSuccess();
            }
        });
    }
}
