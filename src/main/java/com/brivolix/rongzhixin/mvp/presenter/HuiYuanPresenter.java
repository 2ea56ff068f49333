package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.HuiYuanContract;

/** The HuiYuan screen sends nothing itself; the presenter only holds its view and model. */
public class HuiYuanPresenter {
    private Context mContext;
    private HuiYuanContract.View mView;
    private HuiYuanContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(HuiYuanContract.View view, HuiYuanContract.Model model) {
        mView = view;
        mModel = model;
    }
}
