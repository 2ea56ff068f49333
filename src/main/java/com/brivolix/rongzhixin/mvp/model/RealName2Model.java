/*
 * Submits a RealUpOnBean as JSON through OkHttpNew.post under transaction type "1009", alongside a
 * map holding the type, a TransKey and the timestamp it was derived from.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.RealUpOnBean;
import com.brivolix.rongzhixin.mvp.contract.RealName2Contract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class RealName2Model implements RealName2Contract.Model {

    Gson mGson = new Gson();

    /**
     * The API 19 requirement matches android.util.ArrayMap, which the platform only provides from
     * KitKat on.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void updateSingle(RealUpOnBean bean, HttpCallback callback) {

        long transTyp = EncryptionHelper.getDate();

        String transTy = "1009" + transTyp;
        // The key is the EncryptionHelper.md5 of "1009" plus the timestamp, both parts taken from
        // the single getDate() call.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1009");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");


        String value = mGson.toJson(bean);
        OkHttpNew.post(map,value ,callback);


    }
}
