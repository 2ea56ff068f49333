package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Direct shareholder info: the merchant data of the logged-in merchant's recommender (RecommendNo).
 */
public interface ZhiShuContract {

    interface View {
        void getUserInfoSuccess(LoginOutBean.UserData data);
    }

    interface Model {
        void getUserInfo(String merchantNo, HttpCallback callback);
    }
}
