/*
 * Contract of the bill screen: one BillOnBean request and one callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface BillContract {

    interface View {
        /**
         * Delivers the page count, the summed amount as a double and one page of items, with an
         * int type alongside.
         */
        void getBillInfoSuccess(int pageCount, double sumMoney, ArrayList<MyBillOutBean.Item> list, int type);
    }

    interface Model {
        void getBillInfo(BillOnBean bean, HttpCallback callback);
    }
}
