package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.ZhiShuContract;
import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Direct shareholder info: the recommender's merchant data is the user-info request 1017 of MainModel.
 */
public class ZhiShuModel implements ZhiShuContract.Model {

    private MainModel mMainModel = new MainModel();

    @Override
    public void getUserInfo(String merchantNo, HttpCallback callback) {
        mMainModel.getUserInfo(merchantNo, callback);
    }
}
