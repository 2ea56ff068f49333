package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.FenRunOutBean;

import java.util.ArrayList;

/** The profit history makes the same request (1079) as the details page, so it uses FenRunDetailContract.Model. */
public interface MoreFenRunFragmentContract {

    interface View {
        void getFenRunInfoSuccess(int groupType, int pageCount, double transProfit, ArrayList<FenRunOutBean.Item> list, int type);
    }
}
