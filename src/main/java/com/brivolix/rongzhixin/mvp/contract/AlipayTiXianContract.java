/*
 * Contract for binding an Alipay account: one request with merchant number and account, one
 * success callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface AlipayTiXianContract {

    interface View {
        void getBindingAlipaySuccess();
    }

    interface Model {
        void getBindingAlipay(String merchantNo, String account, HttpCallback callback);
    }
}
