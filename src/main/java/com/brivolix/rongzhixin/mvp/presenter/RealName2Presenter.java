package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.brivolix.rongzhixin.bean.RealUpOnBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.RealName2Contract;

/**
 * Uploads one real-name photo (1009); Data is the stored file name. The view shows its loading view
 * before the upload, so it is dismissed here whatever the outcome.
 */
public class RealName2Presenter {
    private Context mContext;
    private RealName2Contract.View mView;
    private RealName2Contract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(RealName2Contract.View view, RealName2Contract.Model model) {
        mView = view;
        mModel = model;
    }

    /** flag: 1 ID front, 2 ID back, 4 bank card, 3 handheld photo (handed back to the view). */
    public void updateSingle(RealUpOnBean bean, final int flag) {
        mModel.updateSingle(bean, new Reply(mContext, null) {
            @Override
            void done() {
                if (mView instanceof BaseView) {
                    ((BaseView) mView).dismissLoadingView();
                }
            }

            @Override
            void ok(String data, String response) {
                mView.updateSingleSuccess(flag, data);
            }
        });
    }
}
