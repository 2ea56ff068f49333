package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Recharge payment by Alipay or WeChat (PayModel), which MerchantPayActivity calls directly, with no presenter.
 */
public interface PayContract {

    interface View {
        void zfbPaySuccess(String response);

        void wxPaySuccess(String response);
    }

    interface Model {
        void zfbPay(String money, String rechargeMerNo, HttpCallback callback);

        void wxPay(String money, String rechargeMerNo, HttpCallback callback);
    }
}
