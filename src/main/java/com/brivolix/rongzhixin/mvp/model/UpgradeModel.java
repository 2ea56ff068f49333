/*
 * Sends the caller's AgendIdOnBean as JSON through OkHttpNew.get with TransType "1061"; TransKey
 * is the md5 of that code followed by the timestamp.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.mvp.contract.UpgradeContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class UpgradeModel implements UpgradeContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getUpgradeInfo(AgendIdOnBean bean, final HttpCallback callback) {
        // With getDate returning 12345, the md5 input is "106112345" and TrasnTimeSpan is "12345";
        // the one read keeps the two consistent.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1061" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1061");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);

        String mStr = mGson.toJson(bean);

        OkHttpNew.get(map, mStr, callback);
    }

}
