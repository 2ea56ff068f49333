package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.SettingContract;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/** Update check (1022) with this app's version and the stored URL-table version, as at start-up. */
public class SettingPresenter {
    private Context mContext;
    private SettingContract.View mView;
    private SettingContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(SettingContract.View view, SettingContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void checkUpdate() {
        String versionflag = SharedPreferencesUtil.getShare(mContext, "UrlVersion");
        mModel.checkUpdate(AppUtils.getVersionName(mContext), "", TextUtils.isEmpty(versionflag) ? "0" : versionflag,
                new Reply(null) {
                    @Override
                    void ok(String data, String response) throws JSONException {
                        JSONObject object = new JSONObject(data);
                        mView.refreshCheckVersionSuccess(object.optString("UpdateContent"),
                                object.optString("UpdateType"), object.optString("VersionNumber"),
                                object.optString("UpdateUrl"));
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
