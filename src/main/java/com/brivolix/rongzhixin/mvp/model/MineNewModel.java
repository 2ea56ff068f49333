/*
 * Implements the contract partly by forwarding and partly with its own requests. Profit, user data
 * and sign-in calls go on unchanged, with the same callback, to a TwoModel and a MainModel that
 * this object creates once and keeps in fields. The head picture and the change info are sent
 * directly through OkHttpNew, with headers built on each call by headers(), so every request
 * carries its own time and key.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.mvp.contract.MineNewContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * The "me" tab. Profit (1039) is TwoModel's request; user (1017) and sign-in (1128, 1129) are
 * MainModel's. The tree names no TransType for the head picture and the card-change check; 1209 and
 * 1210 are picked here.
 */
public class MineNewModel implements MineNewContract.Model {
    private Gson mGson = new Gson();
    private TwoModel mTwoModel = new TwoModel();
    private MainModel mMainModel = new MainModel();

    @Override
    public void getProfit(MerchantOnBean bean, HttpCallback callback) {
        mTwoModel.getProfit(bean, callback);
    }

    @Override
    public void getUserInfo(String merchantNo, HttpCallback callback) {
        mMainModel.getUserInfo(merchantNo, callback);
    }

    @Override
    public void getSignInfo(String merchantNo, HttpCallback callback) {
        mMainModel.getSignInfo(merchantNo, callback);
    }

    @Override
    public void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback) {
        mMainModel.IsSign(merchantNo, integral, signDate, callback);
    }

    @Override
    public void changeHead(String merchantNo, String imgBase64, HttpCallback callback) {
        Map<String, String> body = new ArrayMap<>();
        // The image travels as a Base64 string inside the JSON body, so the body is about a third
        // larger than the raw image bytes.
        body.put("MerchantNo", merchantNo);
        body.put("HeadImage", imgBase64);
        OkHttpNew.post(headers("1209"), mGson.toJson(body), callback);
    }

    @Override
    public void getChangeInfo(String merchantNo, HttpCallback callback) {
        // This is a GET that still passes a JSON body string, serialized from a MerchantOnBean
        // built from the number.
        OkHttpNew.get(headers("1210"), mGson.toJson(new MerchantOnBean(merchantNo)), callback);
    }

    /** Headers of a request: its TransType, TransKey = md5(TransType + time) and the time. */
    private static Map<String, String> headers(String transType) {
        // The time is read once and used both in the key and in TrasnTimeSpan, so the two always
        // agree. For 1209 at time t, the key is the md5 of "1209" followed by the digits of t.
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", transType);
        map.put("TransKey", EncryptionHelper.md5(transType + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        return map;
    }
}
