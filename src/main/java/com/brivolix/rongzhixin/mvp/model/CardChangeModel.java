/*
 * Sends two signed requests. getBankInfo calls transaction code 1006 with no body value, and
 * changeCard posts a ChangeOnBean as JSON under code 1117. Each puts the code, an
 * EncryptionHelper.getDate timestamp and the MD5 of the code joined to that timestamp into the
 * header map. It then hands the map to OkHttpNew with the caller's HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ChangeOnBean;
import com.brivolix.rongzhixin.mvp.contract.CardChangeContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class CardChangeModel implements CardChangeContract.Model {
    Gson mGson = new Gson();

    @Override
    public void getBankInfo(HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1006" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1006");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        String value = null;

        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void changeCard(ChangeOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1117" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1117");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        String value = mGson.toJson(bean);

        // Unlike the 1006 lookup, this change goes through OkHttpNew.post rather than get.
        OkHttpNew.post(map, value, callback);
    }
}
