/*
 * Gathers the model requests and view callbacks of one screen: a pay-type list, a merchant status
 * check, several jinJian submissions and a search, saving jinJian data, and shouShuaJinJIan. Each
 * model method reports through an HttpCallback. For the search the view has a pair of callbacks:
 * sybJinJianSearchYes carries a token, a user id and an int type, and sybJinJianSearchNo carries
 * nothing.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.JinJianOutBean;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

import okhttp3.RequestBody;

public interface ScanTypeContract {

    interface View {
        void getPayTypeSuccess(List<MposOutBean.DataBean> list);

        void getMechantStatusOk(JinJianOutBean bean, String type);

        void sybJinJianSearchYes(String token, String user_id, int type);

        void sybJinJianSearchNo();

        void saveJinJianDataSuccess();

        void commitInfoSuccess(String token, String user_id);

        void shouShuaJinJIanSuccess(String str);
    }

    interface Model {
        void getPayType(PayTypeOnBean bean, HttpCallback callback);

        void getMechantStatus(StatusOnBean bean, HttpCallback callback);

        /**
         * Unlike most model methods, this one takes the endpoint URL from the caller and sends an
         * OkHttp RequestBody that the caller has already built, not a bean.
         */
        void jinJian(String url, RequestBody body, HttpCallback callback);

        /**
         * sybJinJian and sybJinJianSearch also take their URL from the caller, but they send a
         * bean.
         */
        void sybJinJian(String url, SybOnBean bean, HttpCallback callback);

        void sybJinJianSearch(String url, SearchSybOnBean bean, HttpCallback callback);

        void saveJinJianData(SaveJinJianOnBean bean, HttpCallback callback);

        void shouShuaJinJIan(String channel, String mchtNo, HttpCallback callback);
    }
}
