/*
 * Forwards the value-added-service requests to the model and passes their results to the view.
 * getUrl hands the reply's data text straight to getUrlSuccess as the address to open, while
 * getExchange only signals success. Both need setContext and setViewAndModel to have been called
 * first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.AddServiceContract;

/** Value-added services: the merchant's H5 address of a service (type 1 credit card, 2 loans, 3 credit report) and the exchange. */
public class AddServicePresenter {
    private Context mContext;
    private AddServiceContract.View mView;
    private AddServiceContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(AddServiceContract.View view, AddServiceContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUrl(String merchantNo, int type) {
        mModel.getUrl(merchantNo, type, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // The data text is passed on unparsed.
                mView.getUrlSuccess(data);
            }
        });
    }

    public void getExchange(String merchantNo, String idCardNo) {
        mModel.getExchange(merchantNo, idCardNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.getExchangeSucess();
            }
        });
    }
}
