/*
 * Contract of the payment-type screen: it fetches the channel info and the card list, and starts a
 * payment by kJWay, weiXinWay or zfbWay, whose View callbacks each receive a payUrl, with an
 * outTradeNo added for kJWay.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface ChoosePayTypeContract {

    interface View {
        void getTongDaoSuccess(TongDaoOutBean bean);

        void getCardListSuccess(ArrayList<CardOutBean.Item> list);

        void kuaiJieReturn(String outTradeNo, String payUrl);

        void weiXinWayReturn(String payUrl);

        void zfbWayReturn(String payUrl);
    }

    interface Model {
        /**
         * getTongDao takes payType as a String but payClass as an int, plus the merchant number.
         */
        void getTongDao(String payType, int payClass, String merchantNo, HttpCallback callback);

        void getCardList(CarDetailOnBean bean, HttpCallback callback);

        /**
         * All three payment requests carry the same settlement block (settleCardNo,
         * settleCardCode, bankName, branchCode, phoneNo) and merchantPassId; kJWay alone adds
         * ociphertext and deviceId.
         */
        void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                   String phoneNo, String ociphertext, String deviceId, String merchantPassId, HttpCallback callback);

        void weiXinWay(WeiXinOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                       String phoneNo, String merchantPassId, HttpCallback callback);

        void zfbWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                    String phoneNo, String merchantPassId, HttpCallback callback);
    }
}
