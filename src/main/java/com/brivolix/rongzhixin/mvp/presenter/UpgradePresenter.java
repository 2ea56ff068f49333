/*
 * Presenter that fetches the member levels on sale and, when the envelope check passes, gives the
 * view a bean mapped from the full reply. Reply shows failures. Context, view and model must be
 * set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.UpgradeOutBean;
import com.brivolix.rongzhixin.mvp.contract.UpgradeContract;

/** Member levels on sale (1061). */
public class UpgradePresenter {
    private Context mContext;
    private UpgradeContract.View mView;
    private UpgradeContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(UpgradeContract.View view, UpgradeContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUpgradeInfo(AgendIdOnBean bean) {
        mModel.getUpgradeInfo(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Maps the whole reply, not Data, so the bean holds the envelope together with its
                // Data.
                mView.getUpgradeInfoSucces(mGson.fromJson(response, UpgradeOutBean.class));
            }
        });
    }
}
