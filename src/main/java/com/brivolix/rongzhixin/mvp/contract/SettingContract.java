/*
 * checkUpdate sends the current version number, a URL and a version flag. The view gets the update
 * content, type, version number and update URL as strings.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface SettingContract {

    interface View {
        void refreshCheckVersionSuccess(String UpdateContent, String UpdateType, String VersionNumber, String UpdateUrl);
    }

    interface Model {
        void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback);
    }
}
