/*
 * Contract of the member fragment: a paged member list, a summed count and a filtered list
 * request.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface HuiYuanFraContract {

    interface View {
        /**
         * The View gets the page count, the total count and the direct count as ints, with one
         * page of MerchantBean items.
         */
        void getMemberListSuccess(int pageCount, int count, int directCount,
                                  ArrayList<MemberDetailsBean.DataBean.MerchantBean> list, int type);

        void getSumDataSuccess(int count);
    }

    interface Model {
        void getMemberList(ManagerDetailOnBean bean, HttpCallback callback);

        void getSumData(String merchantNo, HttpCallback callback);

        /**
         * getList takes every filter and paging value as a String, whereas getMemberList takes one
         * ManagerDetailOnBean.
         */
        void getList(String merchantNo, String level, String checkState, String pageIndex,
                     String pageSize, String direct, HttpCallback callback);
    }
}
