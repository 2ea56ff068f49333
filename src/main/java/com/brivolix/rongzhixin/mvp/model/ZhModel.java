package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.mvp.contract.ZhContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Bank branch lookup. The tree does not name this request's TransType; 1152 is a free code chosen for it
 * (reply Data: list of ZhOutBean.Item with BANK_NAME and OPEN_STLNO).
 */
public class ZhModel implements ZhContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getZhList(String bankCode, String cityName, String areaName, String keyWord, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1152" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1152");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);

        OkHttpNew.get(map, mGson.toJson(new ZhOnBean(bankCode, cityName, areaName, keyWord)), callback);
    }

    /** Request body; the keys are the extras ZhActivity is opened with. */
    private static class ZhOnBean {
        String BankCode;
        String CityName;
        String AeeaName;
        String KeyWord;

        ZhOnBean(String bankCode, String cityName, String areaName, String keyWord) {
            BankCode = bankCode;
            CityName = cityName;
            AeeaName = areaName;
            KeyWord = keyWord;
        }
    }
}
