/*
 * Builds and sends three server requests from this contract's model, all on the same recipe. Each
 * reads a long from EncryptionHelper.getDate() and puts a four-digit code in front of it. It
 * digests that string with EncryptionHelper.md5 and fills a header map with the code, the digest
 * and the raw long. The request bean is turned into JSON by the shared Gson instance and handed,
 * with the map and callback, to OkHttpNew.get. Results reach the caller only through that
 * callback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.HuiYuanOnBean;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.bean.MercantOnBean;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanFraContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class HuiYuanFraModel implements HuiYuanFraContract.Model {

    /**
     * Created once per model and reused by every method; it keeps no per-request state.
     */
    Gson mGson = new Gson();

    @Override
    public void getMemberList(ManagerDetailOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        // The digested text is the code followed by the decimal long, e.g. code "1054" and a value
        // of 123 give "1054123"; the same code must go into TransType below or the two disagree.
        String transTy = "1054" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1054");
        map.put("TransKey", transKe);
        // The empty-string prefix turns the long into its decimal text, the same digits that went
        // into the digest; the key is sent spelled as written.
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void getSumData(String mercantNo, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1049" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1049");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // Only the merchant number is wrapped, so Gson emits a JSON object holding it rather than
        // a bare string.
        MercantOnBean bean = new MercantOnBean(mercantNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void getList(String merchantNo, String level, String checstate, String pageIndex,
                        String pageSize, String direct, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1123" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1123");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // The six strings are passed positionally in the order the bean constructor takes them; no
        // paging values are checked here.
        HuiYuanOnBean bean = new HuiYuanOnBean(merchantNo, level, checstate, pageIndex, pageSize, direct);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

}
