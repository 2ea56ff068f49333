/*
 * Sends transaction 1103 for a merchant's paged list. It builds a header map from a time value and
 * its MD5 key, serializes the paging request to JSON with Gson, and passes both to OkHttpNew.get,
 * which reports back through the caller's HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.CustomOnBean;
import com.brivolix.rongzhixin.mvp.contract.CustomContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class CustomModel implements CustomContract.Model {

    private Gson mGson;

    public CustomModel() {
        mGson = new Gson();
    }

    @Override
    public void getUserInfo(String MerchantNo, int CurPage, int PageSize, HttpCallback callback) {
        try {
            // TransKey is the MD5 of "1103" followed by this number's digits; if getDate()
            // returned 57, the hashed text would be "110357". The same number goes out as
            // TrasnTimeSpan.
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1103" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1103");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");

            // Page number and size are sent as text, so a CurPage of 2 becomes "2".
            CustomOnBean mBean = new CustomOnBean(MerchantNo, CurPage + "", PageSize + "");
            String mStr = mGson.toJson(mBean);
            OkHttpNew.get(map, mStr, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
