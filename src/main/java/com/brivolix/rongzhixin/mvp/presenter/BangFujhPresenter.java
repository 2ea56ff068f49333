/*
 * Places the order that joins the help plan by forwarding an MposXDOnBean to the model. The view
 * hears of success only through ok, and the reply's data is not read. Context, view and model must
 * be set before xiaDan is called.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.MposXDOnBean;
import com.brivolix.rongzhixin.mvp.contract.BangFujhContract;

/** Help plan: places the MPOS order that joins it. */
public class BangFujhPresenter {
    private Context mContext;
    private BangFujhContract.View mView;
    private BangFujhContract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(BangFujhContract.View view, BangFujhContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void xiaDan(MposXDOnBean bean) {
        mModel.xiaDan(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.xiaDanSuccess();
            }
        });
    }
}
