package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Contract of the add-service screen: getUrl takes a merchant number and an int type, getExchange
 * a merchant number and ID-card number.
 */
public interface AddServiceContract {

    interface View {
        void getUrlSuccess(String url);

        void getExchangeSucess();
    }

    interface Model {
        void getUrl(String merchantNo, int type, HttpCallback callback);

        void getExchange(String merchantNo, String idCardNo, HttpCallback callback);
    }
}
