/*
 * Contract of login: one LoginOnBean request and one callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.LoginOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface LoginContract {

    interface View {
        /** 1003 answered nResul 1: the logged-in user. */
        void loginSuccess(LoginOutBean.UserData data);
    }

    interface Model {
        void login(LoginOnBean bean, HttpCallback callback);
    }
}
