/*
 * Contract of the main screen, the largest here: the Model covers merchant status and the jinJian
 * flow, pay types, user info, messages, banners, the manager, sign-in and bill reminders, each
 * reporting through an HttpCallback, and the View declares the success callbacks.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.BillReminderOutBean;
import com.brivolix.rongzhixin.bean.JinJianOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public interface MainContract {

    interface View {
        /**
         * isguanjia travels with the user data as a separate flag.
         */
        void getUserInfoSuccess(LoginOutBean.UserData data, boolean isguanjia);

        void getMessageSuccess(List<MessageOutBean.SmsPushDetailBean> list);

        void getBannerInfoSuccess(List<Tab1BannerOutBean> list);

        void getPayTypeSuccess(List<MposOutBean.DataBean> list);

        /**
         * The status answer carries the JinJianOutBean, a merchant id and an int jumpType.
         */
        void getMechantStatusOk(JinJianOutBean bean, String mechantOid, int jumpType);

        /**
         * The jinJian search has two outcomes: the yes callback carries an order number, a URL and
         * an int code, the no callback nothing.
         */
        void sybJinJianSearchYes(String ywOrderNo, String url, int code);

        void sybJinJianSearchNo();

        void saveJinJianDataSuccess();

        void commitInfoSuccess(String requestNo, String message);

        void getManagerSucess();

        void loginMangerSuccess(String data);

        void getSignInfoSuccess(ArrayList<SigninOutBean> list);

        void IsSignSuccess();

        void BillReminderSucess(ArrayList<BillReminderOutBean> list);
    }

    interface Model {
        void getMechantStatus(StatusOnBean bean, HttpCallback callback);

        /**
         * sybJinJianSearch and sybJinJian both take the target URL as an argument beside their
         * request beans.
         */
        void sybJinJianSearch(String url, SearchSybOnBean bean, HttpCallback callback);

        void getPayType(PayTypeOnBean bean, HttpCallback callback);

        void getUserInfo(String merchantNo, HttpCallback callback);

        void getMessage(MessageListOnBean bean, HttpCallback callback);

        void getBannerInfo(String url, HttpCallback callback);

        void saveJinJianData(SaveJinJianOnBean bean, HttpCallback callback);

        void sybJinJian(String url, SybOnBean bean, HttpCallback callback);

        void getManager(String guanJiaAgendId, HttpCallback callback);

        void loginManger(String phone, String agentId, HttpCallback callback);

        void getSignInfo(String merchantNo, HttpCallback callback);

        /**
         * IsSign passes integral and signDate as Strings.
         */
        void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback);

        /**
         * BillReminder takes agentId as an int, whereas loginManger takes it as a String.
         */
        void BillReminder(String phone, int agentId, HttpCallback callback);
    }
}
