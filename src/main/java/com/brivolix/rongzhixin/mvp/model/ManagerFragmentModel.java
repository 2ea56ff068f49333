/*
 * Sends one request keyed by a phone number. The header map holds the code, the long from
 * EncryptionHelper.getDate() and the md5 digest of both joined. The bean is serialised to JSON and
 * posted through OkHttpNew.post to the callback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ManagerOnBean;
import com.brivolix.rongzhixin.mvp.contract.ManagerFragmentContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class ManagerFragmentModel implements ManagerFragmentContract.Model {

    private Gson mGson = new Gson();

    @Override
    public void loginManger(String phone, HttpCallback callback) {
        // Any exception while building or handing off the request is printed and swallowed; the
        // callback is not told.
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1102" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1102");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", "" + transTyp);
            // The second bean value is fixed to "2" here, whereas MainModel.loginManger takes it
            // from its caller for the same code.
            ManagerOnBean bean = new ManagerOnBean(phone, "2");
            String value = mGson.toJson(bean);
            OkHttpNew.post(map, value, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
