package com.brivolix.rongzhixin.mvp.model;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.mvp.contract.XinYongKaContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

/**
 * My bank cards. The credit-card list is ChoosePayTypeModel's request 1067. The tree does not name the
 * TransTypes of the debit-card list and of unbinding; 1150 and 1151 are free codes chosen for them.
 */
public class XinYongKaModel implements XinYongKaContract.Model {

    Gson mGson = new Gson();

    @Override
    public void getCxkList(String merchantNo, HttpCallback callback) {
        OkHttpNew.get(header("1150"), mGson.toJson(new MerchantOnBean(merchantNo)), callback);
    }

    @Override
    public void getCardList(CarDetailOnBean bean, HttpCallback callback) {
        new ChoosePayTypeModel().getCardList(bean, callback);
    }

    @Override
    public void cancleCard(String cardId, HttpCallback callback) {
        OkHttpNew.post(header("1151"), mGson.toJson(new CardIdOnBean(cardId)), callback);
    }

    private Map<String, String> header(String transType) {
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", transType);
        map.put("TransKey", EncryptionHelper.md5(transType + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        return map;
    }

    /** Body of the unbind request. */
    private static class CardIdOnBean {
        String CardId;

        CardIdOnBean(String cardId) {
            CardId = cardId;
        }
    }
}
