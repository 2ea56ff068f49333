package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface HbRecordContract {

    interface View {
        /** 1118: the merchant's red-packet list (Data as JSON text). */
        void getHbListSuccess(String data);
    }

    interface Model {
        void getHbList(String merchantNo, HttpCallback callback);
    }
}
