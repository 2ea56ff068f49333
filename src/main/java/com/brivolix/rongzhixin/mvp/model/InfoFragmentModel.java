/*
 * Sends two requests, each built from a caller-supplied bean serialised by one shared Gson
 * instance. Both use a header map holding a four-digit code, the long from
 * EncryptionHelper.getDate() and the EncryptionHelper.md5 digest of code plus long. They differ in
 * transport, since getInfoSign posts while getMessage uses get. Outcomes come back only through
 * the HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.SingnReadOnBean;
import com.brivolix.rongzhixin.mvp.contract.InfoFragmentContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class InfoFragmentModel implements InfoFragmentContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getInfoSign(SingnReadOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        // The digest input is the code followed by the decimal long, e.g. "1069" and 123 give
        // "1069123".
        String transTy = "1069" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1069");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        // Goes through OkHttpNew.post, unlike getMessage below, which uses get.
        OkHttpNew.post(map, value, callback);
    }

    @Override
    public void getMessage(MessageListOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1028" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1028");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        // Uses the same code as MainModel.getMessage, so both screens send the same kind of
        // request.
        OkHttpNew.get(map, value, callback);
    }

}
