/*
 * Fetches profit-share details as transaction 1079, building the same request as
 * FenRunDetailModel. A time-based MD5 key goes in the header map, and the caller's bean is sent as
 * JSON through OkHttpNew.get.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.mvp.contract.FnrunFragmentContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class FnrunFragmentModel implements FnrunFragmentContract.Model {
    Gson mGson = new Gson();

    public FnrunFragmentModel() {

    }

    @Override
    public void getFenRunInfo(FenRunDetailOnBean bean, HttpCallback callback) {
        // For example, a getDate() value of 57 gives the MD5 of "107957". Exceptions are not
        // caught here, so they reach the caller.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1079" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1079");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }
}
