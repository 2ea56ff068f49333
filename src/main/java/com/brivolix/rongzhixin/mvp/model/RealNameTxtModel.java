/*
 * Three OkHttpNew calls share the same signed map: getBankInfo reads with no payload under "1006",
 * commitInfo posts a RealInfoOnBean1 as JSON under "1107", and getUserInfo reads under "1017" with
 * the merchant number wrapped in GetUserInfoOnBean. Each method takes its own timestamp and signs
 * it with EncryptionHelper.md5 of the type code followed by that timestamp.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.GetUserInfoOnBean;
import com.brivolix.rongzhixin.bean.RealInfoOnBean1;
import com.brivolix.rongzhixin.mvp.contract.RealNameTxtContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class RealNameTxtModel implements RealNameTxtContract.Model {

    Gson mGson = new Gson();
    @Override
    public void getBankInfo(HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1006" + transTyp;
        // The digest input here is "1006" followed by the timestamp digits, matching the
        // TrasnTimeSpan value sent beside it.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1006");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");



        // No body is sent for this read; OkHttpNew.get receives null as the value.
        String value = null;
        OkHttpNew.get(map,value ,callback);



    }

    @Override
    public void commitInfo(RealInfoOnBean1 bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1107" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1107");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");



        String value = mGson.toJson(bean);
        OkHttpNew.post(map,value ,callback);

    }

    @Override
    public void getUserInfo(String MerchantNo, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1017" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1017");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        // The merchant number is wrapped in a bean so it goes out as JSON like the other payloads.
        GetUserInfoOnBean bean = new GetUserInfoOnBean(MerchantNo);

        String mStr = mGson.toJson(bean);

        OkHttpNew.get(map,mStr,callback);

    }
}
