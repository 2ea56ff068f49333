/*
 * Handles the two integral requests behind this contract: details (1130, sent with get) and
 * exchange (1131, sent with post). Both build the same header map of transaction code, MD5 key and
 * time number, then serialize a bean with the shared Gson.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ExchangeIntergral0nBean;
import com.brivolix.rongzhixin.bean.IntergralDetailsOnBean;
import com.brivolix.rongzhixin.mvp.contract.HttpsWebContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class HttpsWebModel implements HttpsWebContract.Model {
    Gson mGson = new Gson();

    public HttpsWebModel() {

    }

    @Override
    public void getIntergralDetails(IntergralDetailsOnBean bean, HttpCallback callback) {
        // The details request sends the caller-built bean unchanged; for example, a getDate()
        // value of 57 makes TransKey the MD5 of "113057".
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1130" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1130");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void exchangIntergral(String merchantNo, String integral, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1131" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1131");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        // The exchange amount stays a string exactly as passed in. With no exception handling,
        // errors from building or sending the request reach the caller.
        ExchangeIntergral0nBean bean = new ExchangeIntergral0nBean(merchantNo, integral);
        String value = mGson.toJson(bean);
        OkHttpNew.post(map, value, callback);
    }
}
