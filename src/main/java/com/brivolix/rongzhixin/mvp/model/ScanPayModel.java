/*
 * Asks OkHttpNew for the scan types under transaction type "1060", sending payType, payClass and
 * the app's AgentID as JSON in a PayTypeOnBean.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.ScanPayContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class ScanPayModel implements ScanPayContract.Model {
    Gson mGson = new Gson();
    @Override
    public void getScanType(String payType, int payClass, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1060" + transTyp;
        // TransKey is EncryptionHelper.md5 of "1060" plus the timestamp from the same getDate()
        // call that fills TrasnTimeSpan, so the two stay paired.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1060");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        PayTypeOnBean bean=new PayTypeOnBean(payType,payClass, APPConfig.AgentID);

        String value = mGson.toJson(bean);
        OkHttpNew.get(map,value,callback);


    }
}
