package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.PayContract;
import com.brivolix.rongzhixin.utils.HttpCallback;

public class PayModel implements PayContract.Model {
    @Override
    public void zfbPay(String money, String rechargeMerNo, HttpCallback callback) {




    }

    @Override
    public void wxPay(String money, String rechargeMerNo, HttpCallback callback) {






    }
}
