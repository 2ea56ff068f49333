/*
 * Uploads the signature bean through the model and, when Reply reaches ok, tells the view; the
 * reply's Data is not read. setContext and setViewAndModel must come first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.UpQianMingOnBean;
import com.brivolix.rongzhixin.mvp.contract.QianMingContract;

/** Uploads the cardholder's signature (1112). */
public class QianMingPresenter {
    private Context mContext;
    private QianMingContract.View mView;
    private QianMingContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(QianMingContract.View view, QianMingContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void upQianMingImg(UpQianMingOnBean bean) {
        mModel.upQianMingImg(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.upQianMingImgSuccess();
            }
        });
    }
}
