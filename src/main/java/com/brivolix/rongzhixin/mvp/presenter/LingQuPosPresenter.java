package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.LingQuPosContract;

/** The LingQuPos screen sends nothing itself; the presenter only holds its view and model. */
public class LingQuPosPresenter {
    private Context mContext;
    private LingQuPosContract.View mView;
    private LingQuPosContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(LingQuPosContract.View view, LingQuPosContract.Model model) {
        mView = view;
        mModel = model;
    }
}
