/*
 * Sends the withdrawal itself and forwards the balance lookup. getProfit builds a new TwoModel on
 * each call and passes the bean and callback through. tixian builds its headers inline and POSTs a
 * TixianOnBean, whose field names become the JSON keys.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.mvp.contract.TixianContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * Withdrawal. The balance is TwoModel's request 1039. The tree does not name the withdrawal's TransType;
 * 1154 is a free code chosen for it (reply Data: {CashRate, SingleCashRate}).
 */
public class TixianModel implements TixianContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getProfit(MerchantOnBean bean, HttpCallback callback) {
        new TwoModel().getProfit(bean, callback);
    }

    @Override
    public void tixian(String merchantNo, String money, String alipayNumber, HttpCallback callback) {
        // One timestamp feeds both the md5 key and TrasnTimeSpan. The key is the md5 of the string
        // "1154" followed by the digits of the time.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1154" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1154");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);

        OkHttpNew.post(map, mGson.toJson(new TixianOnBean(merchantNo, money, alipayNumber)), callback);
    }

    /** Request body. */
    private static class TixianOnBean {
        /**
         * Gson uses these field names as JSON keys, so renaming them changes the request the
         * server receives.
         */
        String MerchantNo;
        String Money;
        String AlipayNumber;

        TixianOnBean(String merchantNo, String money, String alipayNumber) {
            MerchantNo = merchantNo;
            Money = money;
            AlipayNumber = alipayNumber;
        }
    }
}
