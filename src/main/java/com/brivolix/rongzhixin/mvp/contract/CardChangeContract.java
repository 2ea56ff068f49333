/*
 * Contract of the card-change screen: fetch the bank list and submit a ChangeOnBean, each with its
 * own success callback.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.ChangeOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface CardChangeContract {

    interface View {
        void getBankInfoSuccess(ArrayList<BankInfo.Bank> data);

        void changeCardSuccess();
    }

    interface Model {
        void getBankInfo(HttpCallback callback);

        void changeCard(ChangeOnBean bean, HttpCallback callback);
    }
}
