/*
 * Contract of one quick-pay step, with one request and one callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface FenQiTwoContract {

    interface View {
        void kuaiJieReturn(String outTradeNo, String payUrl);
    }

    interface Model {
        /**
         * Same settlement arguments as ChoosePayTypeContract's kJWay, without deviceId and
         * merchantPassId.
         */
        void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                   String phoneNo, String ociphertext, HttpCallback callback);
    }
}
