/*
 * Sends an update check through OkHttpNew.get under transaction type "1022", with a
 * CheckVersionOnBean carrying the version number, AgentID and version flag as JSON.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.CheckVersionOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.contract.SettingContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class SettingModel implements SettingContract.Model {
    Gson mGson = new Gson();

    @Override
    public void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback) {
        // Anything thrown while signing, serializing or dispatching is printed and swallowed, so
        // in that case the callback receives no call.
        try {
            long transTyp = EncryptionHelper.getDate();

            String transTy = "1022" + transTyp;
            // The key and TrasnTimeSpan share one getDate() value; the key is EncryptionHelper.md5
            // of "1022" followed by it.
            String transKe = EncryptionHelper.md5(transTy);

            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1022");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp + "");

            CheckVersionOnBean bean = new CheckVersionOnBean(2, versionNumber, APPConfig.AgentID, versionflag);
            String value = mGson.toJson(bean);
            OkHttpNew.get(map, value, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
