package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.AddCardOnBean;
import com.brivolix.rongzhixin.bean.CheckBindOnBean;
import com.brivolix.rongzhixin.mvp.contract.AddCardContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Binding a card. The bank list is the one of CardChangeModel (1006). The tree names no TransType for
 * the other four requests; 1201 (card BIN lookup), 1202 (bind check, sends the SMS code), 1203 (SMS
 * code check) and 1204 (add the card) are picked here.
 */
public class AddCardModel implements AddCardContract.Model {
    private Gson mGson = new Gson();

    @Override
    public void getBankInfo(HttpCallback callback) {
        new CardChangeModel().getBankInfo(callback);
    }

    @Override
    public void getCardDetail(String cardNo, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("CardNo", cardNo);
        OkHttpNew.get(headers("1201"), mGson.toJson(body), callback);
    }

    @Override
    public void checkBindCard(CheckBindOnBean bean, HttpCallback callback) {
        OkHttpNew.post(headers("1202"), mGson.toJson(bean), callback);
    }

    @Override
    public void checkCode(String phone, String code, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        body.put("PhoneNumber", phone);
        body.put("Code", code);
        OkHttpNew.post(headers("1203"), mGson.toJson(body), callback);
    }

    @Override
    public void addCard(AddCardOnBean bean, HttpCallback callback) {
        OkHttpNew.post(headers("1204"), mGson.toJson(bean), callback);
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
