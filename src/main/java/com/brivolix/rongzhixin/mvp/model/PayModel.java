/*
 * Places a recharge order by posting a form to the gateway URL stored in WholeConfig.mUrlMap under
 * "0925", through MposOkHttp. zfbPay and wxPay share the private order builder and differ only in
 * the type code they pass.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.text.TextUtils;

import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.PayContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MposOkHttp;

import okhttp3.FormBody;

public class PayModel implements PayContract.Model {
    @Override
    public void zfbPay(String money, String rechargeMerNo, HttpCallback callback) {
        order("A0", money, rechargeMerNo, callback);
    }

    @Override
    public void wxPay(String money, String rechargeMerNo, HttpCallback callback) {
        order("Z0", money, rechargeMerNo, callback);
    }

    /** The recharge order at the URL table's pay gateway "0925", with the fields of a level's order (MainFgPresenter). */
    private void order(String type, String money, String rechargeMerNo, HttpCallback callback) {
        // A missing map or key gives null, so an empty URL fails through the callback before any
        // request is made.
        String url = WholeConfig.mUrlMap != null ? (String) WholeConfig.mUrlMap.get("0925") : null;
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("出现错误，请稍后重试");
            return;
        }
        // FormBody.Builder.add needs non-null values, so money must not be null; a null
        // rechargeMerNo is sent as the text "null".
        MposOkHttp.post(url, new FormBody.Builder().add("mchtNo", "" + rechargeMerNo).add("money", money)
                .add("productCode", "QMC0000000008").add("payType", "1").add("type", type).add("business", "1")
                .add("mode", "4").add("authCode", "").add("agentID", "" + APPConfig.AgentID).build(), callback);
    }
}
