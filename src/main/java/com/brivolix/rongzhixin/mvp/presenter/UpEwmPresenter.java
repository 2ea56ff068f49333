/*
 * Presenter that sends the merchant's QR-code upload through the model. Only success goes back to
 * the view, and Reply shows failures. Context, view and model must be set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.UpEwmOnBean;
import com.brivolix.rongzhixin.mvp.contract.UpEwmContract;

/** Uploads the text of the merchant's collection QR code (1111). */
public class UpEwmPresenter {
    private Context mContext;
    private UpEwmContract.View mView;
    private UpEwmContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(UpEwmContract.View view, UpEwmContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void upEwm(UpEwmOnBean bean) {
        // There is no list to stop, and Data is ignored.
        mModel.upEwm(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.upEwmSuccess();
            }
        });
    }
}
