package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.mvp.contract.AddServiceContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Value-added services. The tree names no TransType for them; 1205 (the merchant's H5 address of a
 * service: Type 1 credit card, 2 loans, 3 credit report) and 1206 (exchange) are picked here.
 */
public class AddServiceModel implements AddServiceContract.Model {
    private Gson mGson = new Gson();

    @Override
    public void getUrl(String merchantNo, int type, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("MerchantNo", merchantNo);
        body.put("Type", "" + type);
        OkHttpNew.get(headers("1205"), mGson.toJson(body), callback);
    }

    @Override
    public void getExchange(String merchantNo, String idCardNo, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("MerchantNo", merchantNo);
        body.put("IDCardNo", idCardNo);
        OkHttpNew.post(headers("1206"), mGson.toJson(body), callback);
    }

    /** Headers of a request: its TransType, TransKey = md5(TransType + time) and the time. */
    private static Map<String, String> headers(String transType) {
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", transType);
        map.put("TransKey", EncryptionHelper.md5(transType + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        return map;
    }
}
