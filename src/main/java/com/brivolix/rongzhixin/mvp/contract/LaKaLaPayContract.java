/*
 * Contract of onboarding: a merchant status check, and jinJian, which posts a prepared OkHttp
 * RequestBody to a URL the caller gives.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import okhttp3.RequestBody;

public interface LaKaLaPayContract {

    interface View {
        void getMechantStatusOk();
    }

    interface Model {
        void getMechantStatus(StatusOnBean bean, HttpCallback callback);

        void jinJian(String url, RequestBody body, HttpCallback callback);
    }
}
