/*
 * Five home-tab requests, each with an HttpCallback: an update check, user data by merchant
 * number, a banner list from a URL, sign-in records, and a sign-in with points and a date. The
 * view has one success callback for each request, plus getNewMessageSuccess, which carries a push
 * id and message content.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public interface Tab1Contract {

    interface View {
        void getUserInfoSuccess(LoginOutBean.UserData bean);

        void getBannerInfoSuccess(List<Tab1BannerOutBean> dataList);

        void getNewMessageSuccess(String SMSPushID, String MessContent);

        void refreshCheckVersionSuccess(String UpdateContent, String UpdateType, String VersionNumber, String UpdateUrl);

        void getSignInfoSuccess(ArrayList<SigninOutBean> list);

        void IsSignSuccess();
    }

    interface Model {
        void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback);

        void getUserInfo(String MerchantNo, HttpCallback callback);

        void getBannerInfo(String url, HttpCallback callback);

        void getSignInfo(String merchantNo, HttpCallback callback);

        void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback);
    }
}
