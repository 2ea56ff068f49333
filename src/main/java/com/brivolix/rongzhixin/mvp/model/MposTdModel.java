/*
 * Builds and sends two requests. getHangYe serializes the caller's HangYeOnBean as a GET body.
 * xiaDanSyb packs its eight strings into a map under fixed key names and POSTs it. Both get fresh
 * headers from headers(), and the result reaches the caller only through the callback it passed.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.HangYeOnBean;
import com.brivolix.rongzhixin.mvp.contract.MposTdContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Card-reader payment. The tree names no TransType for the channel's industries or the order; 1211
 * and 1212 are picked here.
 */
public class MposTdModel implements MposTdContract.Model {
    private Gson mGson = new Gson();

    @Override
    public void getHangYe(HangYeOnBean bean, HttpCallback callback) {
        OkHttpNew.get(headers("1211"), mGson.toJson(bean), callback);
    }

    @Override
    public void xiaDanSyb(String passId, String merchantNo, String orderNo, String channel, String money,
                          String latitude, String longitude, String notifyUrl, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("MerchantPassId", passId);
        body.put("MerchantNo", merchantNo);
        body.put("OrderNo", orderNo);
        body.put("Channel", channel);
        body.put("Money", money);
        body.put("Latitude", latitude);
        body.put("Longitude", longitude);
        body.put("NotifyUrl", notifyUrl);
        // The JSON field names come from the map keys above, so the server sees MerchantPassId,
        // OrderNo and so on, not the Java parameter names.
        OkHttpNew.post(headers("1212"), mGson.toJson(body), callback);
    }

    /** Headers of a request: its TransType, TransKey = md5(TransType + time) and the time. */
    private static Map<String, String> headers(String transType) {
        // Reading the time once keeps TransKey and TrasnTimeSpan on the same value.
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", transType);
        map.put("TransKey", EncryptionHelper.md5(transType + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        return map;
    }
}
