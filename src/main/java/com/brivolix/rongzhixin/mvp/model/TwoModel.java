/*
 * Sends two requests through OkHttpNew.get, each with a transaction code, an md5 of that code
 * followed by a timestamp, and the timestamp itself. getProfit serializes the caller's
 * MerchantOnBean as given. getBannerInfo builds its own BannerOnBean from APPConfig.AgentID and
 * "1".
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.BannerOnBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.TwoContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class TwoModel implements TwoContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getProfit(MerchantOnBean bean, final HttpCallback callback) {

        // Worked example: a timestamp of 12345 gives the md5 input "103912345" and TrasnTimeSpan
        // "12345".
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1039" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1039");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);


        String mStr = mGson.toJson(bean);

        OkHttpNew.get(map, mStr, callback);


    }

    @Override
    public void getBannerInfo(String url, final HttpCallback callback) {
        // Any exception while building or sending is printed and swallowed, so the callback is
        // never told about it.
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1057" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);

            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1057");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", "" + transTyp);

            BannerOnBean bean = new BannerOnBean(APPConfig.AgentID, "1");

            String mStr = mGson.toJson(bean);

            OkHttpNew.get(map, mStr, callback);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
