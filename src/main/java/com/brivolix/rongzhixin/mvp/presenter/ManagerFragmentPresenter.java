package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.ManagerFragmentContract;

/** Logs the user in to the manager (管家) system (1102); Data is the page address. */
public class ManagerFragmentPresenter {
    private Context mContext;
    private ManagerFragmentContract.View mView;
    private ManagerFragmentContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ManagerFragmentContract.View view, ManagerFragmentContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void loginManger(String phone) {
        mModel.loginManger(phone, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.loginMangerSuccess(data);
            }
        });
    }
}
