/*
 * Contract of the earnings record: paging values go out as Strings, and the View gets the
 * EarnRecordOutBean with an int type.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.EarnRecordOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface EarningRecordContract {

    interface View {
        void getEarningRecordSucess(EarnRecordOutBean bean, int type);
    }

    interface Model {
        void getEarningRecord(String mchtNo, String pageSize, String page, HttpCallback callback);
    }
}
