package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.mvp.contract.VideoTeachContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Teaching videos of the agent. The tree does not name this request's TransType; 1153 is a free code
 * chosen for it (reply Data: list of VideoTeachOutBean.Video).
 */
public class VideoTeachModel implements VideoTeachContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getVideoList(AgendIdOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1153" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1153");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);

        OkHttpNew.get(map, mGson.toJson(bean), callback);
    }
}
