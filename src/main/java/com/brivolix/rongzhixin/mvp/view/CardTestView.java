/*
 * Displays the signed-in manager's name and ID card number from the shared WholeConfig.mLoginBean,
 * with no click handling. obtainRootView inflates the layout, binds the two text views and then
 * fills them.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class CardTestView extends BaseView {
    private View mView;
    private LayoutInflater mInflater;
    private TextView mTv_Name,mIDNumber;
    public CardTestView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View obtainRootView() {
        // The layout and view ids are looked up by name at run time through MResource.
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_card_ceping"),null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mTv_Name = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","tv_name"));
        mIDNumber = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","idNumber"));
    }
    private void initData(){
        // With no login bean or merchant, or an empty value, the matching field keeps its layout
        // text. Each field is checked on its own, so a name can show without an ID number.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null){
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getManagerName())){
                mTv_Name.setText(WholeConfig.mLoginBean.getMerchant().getManagerName());
            }
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getIDCardNo())){
                mIDNumber.setText(WholeConfig.mLoginBean.getMerchant().getIDCardNo());
            }
        }
    }
}
