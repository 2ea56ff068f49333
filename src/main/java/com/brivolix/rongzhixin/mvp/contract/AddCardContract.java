/*
 * Contract of the add-card screen: View lists the success callbacks the screen implements (bank
 * list, card details, code check, card added), and Model lists the requests, each reporting back
 * through an HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.AddCardOnBean;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.CardInfoOutBean;
import com.brivolix.rongzhixin.bean.CheckBindOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface AddCardContract {

    interface View {
        void getBankInfoSuccess(ArrayList<BankInfo.Bank> data);

        void getCardDetailSuccess(CardInfoOutBean data);

        void checkCodeSuccess();

        void addCardSuccess();
    }

    interface Model {
        void getBankInfo(HttpCallback callback);

        /**
         * getCardDetail looks up by card number; its View counterpart receives a CardInfoOutBean.
         */
        void getCardDetail(String cardNo, HttpCallback callback);

        void checkBindCard(CheckBindOnBean bean, HttpCallback callback);

        void checkCode(String phone, String code, HttpCallback callback);

        void addCard(AddCardOnBean bean, HttpCallback callback);
    }
}
