/*
 * Fetches one configuration request that needs no caller input beyond the callback. The body
 * carries APPConfig.AgentID, and the header map holds the code, the long from
 * EncryptionHelper.getDate() and the md5 digest of both joined. The request goes out through
 * OkHttpNew.get.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ManagerConfigOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.ManagerContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class ManagerModel implements ManagerContract.Model {

    private Gson mGson = new Gson();

    @Override
    public void getManagerInfo(HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1106" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1106");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // The only body value is the agent ID read from APPConfig at call time, so the request
        // always reflects its current value.
        ManagerConfigOnBean bean = new ManagerConfigOnBean(APPConfig.AgentID);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

}
