/*
 * Uploads a QianMing image request by serializing UpQianMingOnBean to JSON and posting it through
 * OkHttpNew under transaction type "1112", with a map of TransType, TransKey and TrasnTimeSpan.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.UpQianMingOnBean;
import com.brivolix.rongzhixin.mvp.contract.QianMingContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class QianMingModel implements QianMingContract.Model {

    Gson mGson = new Gson();

    @Override
    public void upQianMingImg(UpQianMingOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1112" + transTyp;
        // TransKey is the EncryptionHelper.md5 of the type code followed by the same timestamp
        // sent as TrasnTimeSpan; a timestamp of 123 gives md5 of "1112123".
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1112");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");


        String value = mGson.toJson(bean);
        OkHttpNew.post(map,value ,callback);

    }
}
