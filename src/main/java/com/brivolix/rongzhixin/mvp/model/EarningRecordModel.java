/*
 * Requests a merchant's earning records as transaction 1040. A time-based MD5 key in the header
 * map is paired with a Gson-serialized paging bean, and both are sent through OkHttpNew.get.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.EarnRecordOnBean;
import com.brivolix.rongzhixin.mvp.contract.EarningRecordContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class EarningRecordModel implements EarningRecordContract.Model {
    Gson mGson = new Gson();

    /**
     * android.util.ArrayMap exists only from API 19 (KitKat), so the method carries that
     * requirement. There is no try/catch, so exceptions reach the caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void getEarningRecord(String mchtNo, String pageSize, String page, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1040" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1040");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        // pageSize comes before page here, matching the order of the method's own parameters.
        EarnRecordOnBean bean = new EarnRecordOnBean(mchtNo, pageSize, page);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }
}
