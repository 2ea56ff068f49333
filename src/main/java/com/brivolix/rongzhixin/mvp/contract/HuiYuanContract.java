package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

public interface HuiYuanContract {

    /** HuiYuanView only hosts the member pages; it takes no callback. */
    interface View {
    }

    interface Model {
        void getSumData(String merchantNo, HttpCallback callback);
    }
}
