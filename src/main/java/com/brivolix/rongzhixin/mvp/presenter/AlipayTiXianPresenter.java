/*
 * Sends the binding of a merchant's Alipay account through the model and tells the view only when
 * Reply calls ok; errors are left to Reply. setContext and setViewAndModel must be called before
 * getBindingAlipay.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.mvp.contract.AlipayTiXianContract;

/** Binds the Alipay account that withdrawals go to. */
public class AlipayTiXianPresenter {
    private Context mContext;
    private AlipayTiXianContract.View mView;
    private AlipayTiXianContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(AlipayTiXianContract.View view, AlipayTiXianContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBindingAlipay(String merchantNo, String account) {
        mModel.getBindingAlipay(merchantNo, account, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.getBindingAlipaySuccess();
            }
        });
    }
}
