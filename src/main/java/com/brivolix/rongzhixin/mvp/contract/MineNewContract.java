/*
 * Contract of the mine tab: profit, user info, sign-in, head-picture change and card-change info,
 * with one success callback for each of the six requests.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface MineNewContract {

    interface View {
        /**
         * An int type travels with the user data.
         */
        void getUserInfoSuccess(LoginOutBean.UserData data, int type);

        void changeHeadSuccess();

        /**
         * The card-change answer comes as a canChange flag, a message and the ChangeCardOutBean.
         */
        void getChangeInfoSuccess(boolean canChange, String message, ChangeCardOutBean bean);

        void getProfitSuccess(String money);

        void getSignInfoSuccess(ArrayList<SigninOutBean> list);

        void IsSignSuccess();
    }

    interface Model {
        void getProfit(MerchantOnBean bean, HttpCallback callback);

        void getUserInfo(String merchantNo, HttpCallback callback);

        void getSignInfo(String merchantNo, HttpCallback callback);

        void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback);

        /**
         * The new head picture goes out as a Base64 string, so the caller encodes the image first.
         */
        void changeHead(String merchantNo, String imgBase64, HttpCallback callback);

        void getChangeInfo(String merchantNo, HttpCallback callback);
    }
}
