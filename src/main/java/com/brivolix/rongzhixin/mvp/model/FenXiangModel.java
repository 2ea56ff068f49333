/*
 * Requests the share image as transaction 1110. The header map carries a time-based MD5 key, and
 * the request content is only the agent ID.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.Share2OnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.FenXiangContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class FenXiangModel implements FenXiangContract.Model {
    Gson mGson = new Gson();

    @Override
    public void getShareImage(HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1110" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1110");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        // The bean carries only APPConfig.AgentID, so the request depends on the app's configured
        // agent and not on the logged-in merchant.
        Share2OnBean bean = new Share2OnBean(APPConfig.AgentID);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }
}
