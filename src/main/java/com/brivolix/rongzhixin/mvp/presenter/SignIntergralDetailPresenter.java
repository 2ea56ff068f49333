/*
 * Presenter that sends a points exchange for a merchant through a model typed as
 * HttpsWebContract.Model. It only signals success to the view, and Reply turns failures into
 * toasts. Context, view and model must be set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.HttpsWebContract;
import com.brivolix.rongzhixin.mvp.contract.SignIntergralDetailContract;

/** Exchanges points (1131, sent by HttpsWebModel). */
public class SignIntergralDetailPresenter {
    private Context mContext;
    private SignIntergralDetailContract.View mView;
    private HttpsWebContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(SignIntergralDetailContract.View view, HttpsWebContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void exchangIntergral(String merchantNo, String integral) {
        // No list is passed, and Data is ignored.
        mModel.exchangIntergral(merchantNo, integral, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.exchangIntergralSucess();
            }
        });
    }
}
