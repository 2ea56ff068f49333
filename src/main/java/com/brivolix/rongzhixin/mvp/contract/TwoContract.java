/*
 * Two requests for the same view: the profit by a MerchantOnBean, returned as a money string, and
 * banners from a URL, returned as a list of Tab1BannerOutBean.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

public interface TwoContract {

    interface View {
        void getProfitSuccess(String money);

        void getBannerInfoSuccess(List<Tab1BannerOutBean> mList);
    }

    interface Model {
        void getProfit(MerchantOnBean bean, HttpCallback callback);

        void getBannerInfo(String url, HttpCallback callback);
    }
}
