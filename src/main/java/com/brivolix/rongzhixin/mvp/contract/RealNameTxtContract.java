/*
 * Three requests, each taking an HttpCallback: a bank list, a commit of a RealInfoOnBean1, and
 * user data by merchant number. The view callbacks return the bank list with an int type, a bare
 * commit acknowledgement, and a LoginOutBean.UserData.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.RealInfoOnBean1;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface RealNameTxtContract {

    interface View {
        void getBankInfoSuccess(ArrayList<BankInfo.Bank> Data, int type);

        void commitInfoSuccess();

        void getUserInfoSuccess(LoginOutBean.UserData data);
    }

    interface Model {
        void getBankInfo(HttpCallback callback);

        void commitInfo(RealInfoOnBean1 bean, HttpCallback callback);

        void getUserInfo(String MerchantNo, HttpCallback callback);
    }
}
