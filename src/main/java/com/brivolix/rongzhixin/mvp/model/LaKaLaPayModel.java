/*
 * Offers two kinds of request. getMechantStatus builds the usual header map, meaning the code, the
 * long from EncryptionHelper.getDate() and the md5 digest of both. It sends the bean as JSON
 * through OkHttpNew.get. jinJian instead passes a ready-made OkHttp request body to a
 * caller-chosen URL through MposOkHttp.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.mvp.contract.LaKaLaPayContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MposOkHttp;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

import okhttp3.RequestBody;

public class LaKaLaPayModel implements LaKaLaPayContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getMechantStatus(StatusOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        // Same code as MainModel.getMechantStatus, e.g. "1019" and 123 give "1019123" for the
        // digest.
        String transTy = "1019" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1019");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void jinJian(String url, RequestBody body, HttpCallback callback) {
        // No header map or digest is added; the body and URL are forwarded exactly as the caller
        // built them.
        MposOkHttp.post(url, body, callback);
    }

}
