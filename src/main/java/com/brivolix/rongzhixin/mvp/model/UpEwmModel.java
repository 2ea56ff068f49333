/*
 * Sends an UpEwmOnBean as JSON through OkHttpNew.post, the only post in these models; TransKey is
 * the md5 of "1111" followed by the timestamp.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.UpEwmOnBean;
import com.brivolix.rongzhixin.mvp.contract.UpEwmContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class UpEwmModel implements UpEwmContract.Model {

    Gson mGson = new Gson();

    @Override
    public void upEwm(UpEwmOnBean bean, final HttpCallback callback) {
        // With getDate returning 12345, the md5 input is "111112345" and TrasnTimeSpan is "12345";
        // the one read keeps the two consistent.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1111" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1111");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);

        String mStr = mGson.toJson(bean);

        OkHttpNew.post(map, mStr, callback);
    }

}
