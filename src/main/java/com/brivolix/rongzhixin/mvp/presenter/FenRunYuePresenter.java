package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.FenRunYueContract;

/** The FenRunYue screen sends nothing itself; the presenter only holds its view and model. */
public class FenRunYuePresenter {
    private Context mContext;
    private FenRunYueContract.View mView;
    private FenRunYueContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(FenRunYueContract.View view, FenRunYueContract.Model model) {
        mView = view;
        mModel = model;
    }
}
