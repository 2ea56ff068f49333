/*
 * Three card requests: a list by merchant number, answered with one ChuXuKaOutBean.Data; a list by
 * CarDetailOnBean, answered with CardOutBean items; and cancleCard by card id. The cancel callback
 * gives the view a whole CardOutBean.Item rather than the id that was sent.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.ChuXuKaOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface XinYongKaContract {

    interface View {
        void getCardListSuccess(ArrayList<CardOutBean.Item> list);

        void cancleCardSuccess(CardOutBean.Item bean);

        void getCxkListSuccess(ChuXuKaOutBean.Data data);
    }

    interface Model {
        void getCxkList(String merchantNo, HttpCallback callback);

        void getCardList(CarDetailOnBean bean, HttpCallback callback);

        void cancleCard(String cardId, HttpCallback callback);
    }
}
