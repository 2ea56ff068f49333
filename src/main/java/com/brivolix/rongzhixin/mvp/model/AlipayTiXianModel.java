package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.mvp.contract.AlipayTiXianContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/** Binds the withdrawal Alipay account. The tree names no TransType for it; 1207 is picked here. */
public class AlipayTiXianModel implements AlipayTiXianContract.Model {
    private Gson mGson = new Gson();

    @Override
    public void getBindingAlipay(String merchantNo, String account, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("MerchantNo", merchantNo);
        body.put("Alipay", account);
        OkHttpNew.post(headers("1207"), mGson.toJson(body), callback);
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
