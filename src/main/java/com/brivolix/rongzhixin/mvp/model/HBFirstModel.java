/*
 * Loads a merchant's HB list as transaction 1118. The merchant number is wrapped in
 * MerchantOnBean, serialized with Gson and sent via OkHttpNew.get together with a time-based MD5
 * key.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.mvp.contract.HBFirstContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class HBFirstModel implements HBFirstContract.Model {
    Gson mGson = new Gson();


    @Override
    public void getHbList(String merchantNo, HttpCallback callback) {
        // TransKey is the MD5 of "1118" plus this number's digits, so 57 gives "111857". The same
        // number is sent as TrasnTimeSpan.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1118" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1118");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        MerchantOnBean bean = new MerchantOnBean(merchantNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }
}
