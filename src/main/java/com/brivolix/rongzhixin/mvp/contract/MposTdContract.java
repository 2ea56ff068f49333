/*
 * Pairs a two-request model with the view it feeds. getHangYe and xiaDanSyb each answer through an
 * HttpCallback. Their results reach the view as getHangYeSuccess, with a list of
 * MposTdOutBean.OutBean, or as xiaDanSybSuccess, with an order number string.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.HangYeOnBean;
import com.brivolix.rongzhixin.bean.MposTdOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

public interface MposTdContract {

    interface View {
        void getHangYeSuccess(List<MposTdOutBean.OutBean> list);

        void xiaDanSybSuccess(String orderNo);
    }

    interface Model {
        void getHangYe(HangYeOnBean bean, HttpCallback callback);

        void xiaDanSyb(String passId, String merchantNo, String orderNo, String channel, String money,
                       String latitude, String longitude, String notifyUrl, HttpCallback callback);
    }
}
