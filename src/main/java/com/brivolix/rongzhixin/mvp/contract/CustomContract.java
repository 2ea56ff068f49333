/*
 * Contract of the customer list: the request pages by int curPage and pageSize, while the View
 * receives pageCount and count as Strings.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.CustorOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

public interface CustomContract {

    interface View {
        void getUserInfoSuccess(String pageCount, String count, List<CustorOutBean> list, int type);
    }

    interface Model {
        void getUserInfo(String merchantNo, int curPage, int pageSize, HttpCallback callback);
    }
}
