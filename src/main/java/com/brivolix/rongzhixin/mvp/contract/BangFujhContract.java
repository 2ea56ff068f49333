/*
 * Contract for placing an order with an MposXDOnBean, with one success callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.MposXDOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface BangFujhContract {

    interface View {
        void xiaDanSuccess();
    }

    interface Model {
        void xiaDan(MposXDOnBean bean, HttpCallback callback);
    }
}
