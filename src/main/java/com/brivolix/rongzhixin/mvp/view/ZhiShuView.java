/*
 * Shows the name, phone number and merchant number of the logged-in merchant's recommender. When
 * login data or a recommender number is present, opening the view requests that merchant's data.
 * Otherwise a toast is shown and the fields stay as inflated. setPresenter must be called before
 * obtainRootView.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ZhiShuContract;
import com.brivolix.rongzhixin.mvp.presenter.ZhiShuPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 直属股东信息：登录商户的推荐人（RecommendNo）的姓名、手机号和商户号。
 */
public class ZhiShuView extends BaseView implements ZhiShuContract.View {

    private ZhiShuPresenter mPresenter;
    private View mView;

    public ZhiShuView(Context context) {
        super(context);
    }

    public void setPresenter(ZhiShuPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "activity_zhishu"), null);
        // All three conditions are needed. A missing login, a missing merchant or an empty
        // RecommendNo skips the request.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null
                && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getRecommendNo())) {
            // The recommender's number is used as the merchant number to look up.
            mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getRecommendNo());
        } else {
            showToast("暂无直属股东信息");
        }
        return mView;
    }

    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData data) {
        // A missing reply or merchant leaves the inflated fields unchanged.
        if (data == null || data.getMerchant() == null) {
            return;
        }
        LoginOutBean.MerchantBean merchant = data.getMerchant();
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name"))).setText(merchant.getName());
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "phone"))).setText(merchant.getPhoneNumber());
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "merchant_no"))).setText(merchant.getMerchantNo());
    }
}
