/*
 * Fetches a member list by sending ManagerDetailOnBean as JSON through OkHttpNew.get under
 * transaction type "1054".
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.mvp.contract.SearchContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class SearchModel implements SearchContract.Model {
    Gson mGson = new Gson();
    @Override
    public void getMemberList(ManagerDetailOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1054" + transTyp;
        // TransKey is EncryptionHelper.md5 of "1054" plus the timestamp, and the same timestamp
        // goes out as TrasnTimeSpan so the pair matches.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1054");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        String value = mGson.toJson(bean);
        OkHttpNew.get(map,value ,callback);

    }
}
