/*
 * getTongDao looks up by pay type, int pay class and merchant number, and it returns the whole
 * TongDaoOutBean. The other three model methods share one shape: a request bean followed by the
 * settlement card number, card code, bank name, branch code and phone. Each of them answers the
 * view with a pay_url string, and kuaiJieReturn also carries an outTradeNo.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface TongDaoContract {

    interface View {
        void getTongDaoSuccess(TongDaoOutBean outBean);

        void kuaiJieReturn(String outTradeNo, String pay_url);

        void weiXinWayReturn(String pay_url);

        void zfbWayReturn(String pay_url);
    }

    interface Model {
        void getTongDao(String payType, int payClass, String merchantNo, HttpCallback callback);

        void kJWay(KuaiJieOnBean jyBean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                   String phoneNo, HttpCallback callback);

        void weiXinWay(WeiXinOnBean wxBean, String settleCardNo, String settleCardCode, String bankName,
                       String branchCode, String phoneNo, HttpCallback callback);

        void zfbWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                    String phoneNo, HttpCallback callback);
    }
}
