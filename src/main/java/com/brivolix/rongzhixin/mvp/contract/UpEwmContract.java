/*
 * Sends an UpEwmOnBean through an HttpCallback, and upEwmSuccess tells the view without any data.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.UpEwmOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface UpEwmContract {

    interface View {
        void upEwmSuccess();
    }

    interface Model {
        void upEwm(UpEwmOnBean bean, HttpCallback callback);
    }
}
