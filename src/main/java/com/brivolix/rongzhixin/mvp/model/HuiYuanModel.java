/*
 * Sends one request whose body holds only a merchant number. The header map carries the code, the
 * long from EncryptionHelper.getDate(), and the EncryptionHelper.md5 digest of the code joined to
 * that long. The request goes out through OkHttpNew.get, with results delivered to the caller's
 * callback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MercantOnBean;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class HuiYuanModel implements HuiYuanContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getSumData(String mercantNo, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1049" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1049");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // The single number is wrapped in a bean so the body is a JSON object rather than a plain
        // string.
        MercantOnBean bean = new MercantOnBean(mercantNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

}
