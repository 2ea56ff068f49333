package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.ZftPayContract;

/** Card-reader connection: the screen sends no request, so this only joins view and model. */
public class ZftPayPresenter {
    private Context mContext;
    private ZftPayContract.View mView;
    private ZftPayContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ZftPayContract.View view, ZftPayContract.Model model) {
        mView = view;
        mModel = model;
    }
}
