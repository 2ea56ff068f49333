package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MposXDOnBean;
import com.brivolix.rongzhixin.mvp.contract.BangFujhContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/** The help plan's MPOS order. The tree names no TransType for it; 1208 is picked here. */
public class BangFujhModel implements BangFujhContract.Model {
    private Gson mGson = new Gson();

    @Override
    public void xiaDan(MposXDOnBean bean, HttpCallback callback) {
        OkHttpNew.post(headers("1208"), mGson.toJson(bean), callback);
    }

    /** Headers of a request: its TransType, TransKey = md5(TransType + time) and the time. */
    private static Map<String, String> headers(String transType) {
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", transType);
        map.put("TransKey", EncryptionHelper.md5(transType + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        return map;
    }
}
