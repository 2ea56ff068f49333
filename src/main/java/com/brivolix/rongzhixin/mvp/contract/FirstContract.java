/*
 * Contract of the first tab: the Model fetches user info, the unread count, the newest message, an
 * update check and a manager login, and the View has one success callback for each of these five
 * requests.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.LatestMessageOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface FirstContract {

    interface View {
        void getUserInfoSuccess(LoginOutBean.UserData data);

        void getNoReadMessageSuccess(String data);

        void getNewMessageSuccess(String noticeId, String messContent);

        /**
         * The update check reports back as four Strings: content, type, new version code and URL.
         */
        void refreshCheckVersionSuccess(String updateContent, String updateType, String newVersionCode, String updateUrl);

        void loginMangerSuccess(String data);
    }

    interface Model {
        void getUserInfo(String merchantNo, HttpCallback callback);

        void getNoReadMessage(int id, HttpCallback callback);

        void getNewMessage(LatestMessageOnBean bean, HttpCallback callback);

        void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback);

        /**
         * loginManger here takes agentId as a String.
         */
        void loginManger(String phone, String agentId, HttpCallback callback);
    }
}
