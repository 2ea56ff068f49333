package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.Tab1Contract;
import com.brivolix.rongzhixin.utils.HttpCallback;

/**
 * Requests of the hide-mode home tab. They are the same as the main tab's (MainModel: 1017, 1057, 1128,
 * 1129) and the start screen's update check (FirstModel: 1022), so they are handed to those models.
 */
public class Tab1Model implements Tab1Contract.Model {

    private MainModel mMainModel = new MainModel();
    private FirstModel mFirstModel = new FirstModel();

    @Override
    public void checkUpdate(String versionNumber, String url, String versionflag, HttpCallback callback) {
        mFirstModel.checkUpdate(versionNumber, url, versionflag, callback);
    }

    @Override
    public void getUserInfo(String MerchantNo, HttpCallback callback) {
        mMainModel.getUserInfo(MerchantNo, callback);
    }

    @Override
    public void getBannerInfo(String url, HttpCallback callback) {
        mMainModel.getBannerInfo(url, callback);
    }

    @Override
    public void getSignInfo(String merchantNo, HttpCallback callback) {
        mMainModel.getSignInfo(merchantNo, callback);
    }

    @Override
    public void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback) {
        mMainModel.IsSign(merchantNo, integral, signDate, callback);
    }
}
