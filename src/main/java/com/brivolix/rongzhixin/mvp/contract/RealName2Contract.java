/*
 * Sends one RealUpOnBean via updateSingle and hands the result back to the view as an int flag and
 * a URL string.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.RealUpOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface RealName2Contract {

    interface View {
        void updateSingleSuccess(int flag, String url);
    }

    interface Model {
        void updateSingle(RealUpOnBean bean, HttpCallback callback);
    }
}
