/*
 * Presenter for the business tab. It fetches the profit balance, stopping the given scroll view
 * through Reply, and the banner list. Data is passed to the view unparsed for the balance and as a
 * list for the banners. Context, view and model must be set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.mvp.contract.TwoContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/** Business tab: profit balance (1039, Data is the amount) and banners (1057). */
public class TwoPresenter {
    private Context mContext;
    private TwoContract.View mView;
    private TwoContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(TwoContract.View view, TwoContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getProfit(MerchantOnBean bean, PullToRefreshBase<?> scrollView) {
        // The scroll view stops refreshing whatever the result. The amount is handed on as raw
        // Data text.
        mModel.getProfit(bean, new Reply(mContext, scrollView) {
            @Override
            void ok(String data, String response) {
                mView.getProfitSuccess(data);
            }
        });
    }

    public void getBannerInfo() {
        mModel.getBannerInfo("", new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Same parsing as Tab1Presenter.getBannerInfo: an empty Data gives an empty list.
                ArrayList<Tab1BannerOutBean> list = mGson.fromJson(data, new TypeToken<ArrayList<Tab1BannerOutBean>>() {
                }.getType());
                mView.getBannerInfoSuccess(list != null ? list : new ArrayList<Tab1BannerOutBean>());
            }
        });
    }
}
