/*
 * Presenter that asks the model for the scan-pay channels of a pay type and pay class. When
 * Reply's envelope check passes, it hands the view a bean mapped from the whole reply. setContext
 * and setViewAndModel must run before getScanType, because the callback reads mContext and mView.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.mvp.contract.ScanPayContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Scan-to-collect channels (1060). */
public class ScanPayPresenter {
    private Context mContext;
    private ScanPayContract.View mView;
    private ScanPayContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ScanPayContract.View view, ScanPayContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getScanType(String payType, int payClass, PullToRefreshBase<?> listView) {
        mModel.getScanType(payType, payClass, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                // Maps response rather than data, so the bean receives the envelope fields as well
                // as Data.
                mView.getScanTypeSuccess(mGson.fromJson(response, TongDaoOutBean.class));
            }
        });
    }
}
