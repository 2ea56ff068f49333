/*
 * Fetches one page of members by a ManagerDetailOnBean. The view gets the page count, the total
 * count, that page's MemberDetailsBean merchants and an int type passed alongside.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface SearchContract {

    interface View {
        void getMemberListSuccess(int pageCount, int totalCount, ArrayList<MemberDetailsBean.DataBean.MerchantBean> list,
                                  int type);
    }

    interface Model {
        void getMemberList(ManagerDetailOnBean bean, HttpCallback callback);
    }
}
