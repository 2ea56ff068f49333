/*
 * Groups five requests: user info (1017), unread messages (1070), latest messages (1076), version
 * check (1022) and manager login (1102). Each method follows one recipe: take a number from
 * EncryptionHelper.getDate(), MD5 the transaction code followed by its digits for TransKey, and
 * put code, key and number into a header map. It then serializes a request bean with the shared
 * Gson and passes both to OkHttpNew with the caller's callback. Only the manager login uses post;
 * the other four use get.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.CheckVersionOnBean;
import com.brivolix.rongzhixin.bean.GetUserInfoOnBean;
import com.brivolix.rongzhixin.bean.LatestMessageOnBean;
import com.brivolix.rongzhixin.bean.ManagerOnBean;
import com.brivolix.rongzhixin.bean.NoMessageOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.FirstContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class FirstModel implements FirstContract.Model {

    /**
     * One Gson instance is reused by every method and holds no per-request state.
     */
    private Gson mGson;

    public FirstModel() {
        mGson = new Gson();
    }

    @Override
    public void getUserInfo(String MerchantNo, HttpCallback callback) {
        try {
            // For example, if getDate() returned 57, TransKey would be the MD5 of "101757" and
            // TrasnTimeSpan would be "57".
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1017" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1017");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");

            GetUserInfoOnBean bean = new GetUserInfoOnBean(MerchantNo);
            String mStr = mGson.toJson(bean);
            OkHttpNew.get(map, mStr, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNoReadMessage(int id, HttpCallback callback) {
        // Unlike the other four methods, this one has no try/catch, so exceptions reach the
        // caller.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1070" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1070");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        NoMessageOnBean bean = new NoMessageOnBean(id);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void getNewMessage(LatestMessageOnBean newMessageBean, HttpCallback callback) {
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1076" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1076");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");
            // The caller builds the whole request bean, and it is serialized exactly as given.
            String value = mGson.toJson(newMessageBean);
            OkHttpNew.get(map, value, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback) {
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1022" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1022");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");
            // The first argument is the constant 2, and the agent ID comes from APPConfig rather
            // than from the caller.
            CheckVersionOnBean bean = new CheckVersionOnBean(2, versionNumber, APPConfig.AgentID, versionflag);
            String value = mGson.toJson(bean);
            OkHttpNew.get(map, value, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginManger(String phone, String agentId, HttpCallback callback) {
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1102" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1102");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");

            ManagerOnBean bean = new ManagerOnBean(phone, agentId);
            String value = mGson.toJson(bean);
            // This is the only request in this class sent with OkHttpNew.post.
            OkHttpNew.post(map, value, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
