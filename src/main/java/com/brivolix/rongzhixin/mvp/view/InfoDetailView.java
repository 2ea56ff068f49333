/*
 * Shows one pushed message. obtainRootView inflates the detail layout found by name, binds the
 * title, time and body labels in initView, then fills them in iniData from the serializable
 * "infoBean" extra of the hosting activity's intent.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class InfoDetailView extends BaseView {
    private View mView;
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    private TextView mTitle,mTime,mMsg;
    public InfoDetailView(Context context) {
        super(context);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_info_details"), null);
        initView();
        iniData();
        return mView;
    }

    private void initView(){
        mTitle=(TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","titles"));
        mTime=(TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","times"));
        mMsg=(TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","msg"));
    }

    private void iniData(){
        // Requires mContext to be an Activity whose intent carries this extra as a
        // SmsPushDetailBean, because the cast happens before any field is read.
        MessageOutBean.SmsPushDetailBean infoBean=(MessageOutBean.SmsPushDetailBean)((Activity)mContext).getIntent().getSerializableExtra("infoBean");
        mTime.setText(infoBean.getNotifyTime());
        mTitle.setText(infoBean.getMessTitle());
        // Makes the time label visible once its text has been set.
        mTime.setVisibility(View.VISIBLE);
        // Two tab characters are put before the content as a first-line indent.
        mMsg.setText("\t\t"+infoBean.getMessContent());
    }
}
