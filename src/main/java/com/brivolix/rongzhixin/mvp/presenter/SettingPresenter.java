/*
 * Presenter for the settings screen's update check. It sends the app's version name and the
 * URL-table version stored in shared preferences. When the envelope check passes, it reads the
 * update content, update type, version number and URL from Data and hands them to the view.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.mvp.contract.SettingContract;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;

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
        // A missing or empty stored version is sent as "0". The second argument is the empty
        // string here.
        String versionflag = SharedPreferencesUtil.getShare(mContext, "UrlVersion");
        mModel.checkUpdate(AppUtils.getVersionName(mContext), "", TextUtils.isEmpty(versionflag) ? "0" : versionflag,
                new Reply(mContext, null) {
                    @Override
                    void ok(String data, String response) throws JSONException {
                        // Data must be a JSON object, otherwise Reply shows the parse error.
                        // Absent fields reach the view as empty strings.
                        JSONObject object = new JSONObject(data);
                        mView.refreshCheckVersionSuccess(object.optString("UpdateContent"),
                                object.optString("UpdateType"), object.optString("VersionNumber"),
                                object.optString("UpdateUrl"));
                    }
                });
    }
}
