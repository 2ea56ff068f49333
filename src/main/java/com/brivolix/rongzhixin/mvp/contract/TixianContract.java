package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Withdrawal of the profit balance to the bound Alipay account.
 */
public interface TixianContract {

    interface View {
        /** Withdrawable balance (request 1039, as on the business tab). */
        void getProfitSuccess(String money);

        /** Withdrawal accepted; the rates are the fee the server charged (for TixianSucessActivity). */
        void tixianSuccess(String cashRate, String singleCashRate);
    }

    interface Model {
        void getProfit(MerchantOnBean bean, HttpCallback callback);

        void tixian(String merchantNo, String money, String alipayNumber, HttpCallback callback);
    }
}
