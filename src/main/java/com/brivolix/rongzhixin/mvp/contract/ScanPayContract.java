/*
 * getScanType takes a pay type string and an int pay class, and the view receives the whole
 * TongDaoOutBean in getScanTypeSuccess.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface ScanPayContract {

    interface View {
        void getScanTypeSuccess(TongDaoOutBean bean);
    }

    interface Model {
        void getScanType(String payType, int payClass, HttpCallback callback);
    }
}
