/*
 * Screen with a single button that checks login and verification state when tapped, then opens
 * ChoosePayTypeActivity with type "FQ". obtainRootView inflates the layout and registers this view
 * as the button's click listener; initData does nothing.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.brivolix.rongzhixin.activity.ChoosePayTypeActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class FenQiOneView extends BaseView implements View.OnClickListener{
    private View mView;
    private LayoutInflater mInflater;
    public FenQiOneView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_fenqione"),null);
        initView();
        initData();
        return mView;
    }
    private void initView(){

        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","btn"),this);
    }

    private void initData(){

    }

    /**
     * There are three outcomes. With no login bean, the user goes to CommonUtils.checkLogin. A
     * merchant whose check state is not 2 goes to checkRealNanmeState and the method stops.
     * Otherwise, including a login bean with no merchant, the pay-type screen starts.
     */
    private void kuaijiePay(){
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null){
                if (WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                    return;
                }
            }
            mContext.startActivity(new Intent(mContext, ChoosePayTypeActivity.class).putExtra("type", "FQ"));
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResource.getIdByName(mContext,"id","btn")){
            kuaijiePay();
        }
    }
}
