/*
 * Contract of the profit-share detail: one FenRunDetailOnBean request; the View gets the group
 * type, page count, the transProfit total as a double, one page of items and an int type.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface FenRunDetailContract {

    interface View {
        void getFenRunInfoSuccess(int groupType, int pageCount, double transProfit, ArrayList<FenRunOutBean.Item> list, int type);
    }

    interface Model {
        void getFenRunInfo(FenRunDetailOnBean bean, HttpCallback callback);
    }
}
