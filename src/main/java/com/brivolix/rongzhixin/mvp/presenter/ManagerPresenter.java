/*
 * Fetches the manager page's data through the model and hands the raw Data text to the view, which
 * reads it itself. setContext and setViewAndModel must run first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.ManagerContract;

/** The manager (管家) page: its address from the agent's configuration (1106). */
public class ManagerPresenter {
    private Context mContext;
    private ManagerContract.View mView;
    private ManagerContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ManagerContract.View view, ManagerContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getManagerInfo() {
        mModel.getManagerInfo(new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // No parsing happens here.
                mView.getManagerInfoSuccess(data);
            }
        });
    }
}
