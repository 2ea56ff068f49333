/*
 * Requests bill data under transaction code 1012. A header map carries the code, a timestamp from
 * EncryptionHelper.getDate and an MD5 signature. The BillOnBean goes as JSON through
 * OkHttpNew.get, which reports to the caller's HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.mvp.contract.BillContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class BillModel implements BillContract.Model {
    Gson mGson = new Gson();

    @Override
    public void getBillInfo(BillOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        // The signed text is the code followed by the timestamp; for a getDate value of 123 it is
        // "1012123".
        String transTy = "1012" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1012");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        String value = mGson.toJson(bean);

        OkHttpNew.get(map, value, callback);
    }
}
