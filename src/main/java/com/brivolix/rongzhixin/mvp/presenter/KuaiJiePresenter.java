package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.KuaiJieContract;

/** The KuaiJie screen sends nothing itself; the presenter only holds its view and model. */
public class KuaiJiePresenter {
    private Context mContext;
    private KuaiJieContract.View mView;
    private KuaiJieContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(KuaiJieContract.View view, KuaiJieContract.Model model) {
        mView = view;
        mModel = model;
    }
}
