/*
 * Shows the result of a card change. It inflates a layout looked up by name through MResource,
 * fills its text fields from the hosting Activity's launch Intent, and closes that Activity when
 * the button is tapped. obtainRootView drives all of this in order: it inflates first, so that
 * initView can find the fields, and only then lets initData write into them. Calling initData
 * before initView would hit null fields. The context given to the constructor must be an Activity,
 * because both initData and onClick cast it.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class CardResultView extends BaseView implements View.OnClickListener{
    private ChangeCardOutBean mBean;
    private LayoutInflater mInflater;
    private View mView;
    private TextView mNameTxt,mIdNoTxt,mBankNoTxt,mPhoneTxt,mBankNameTxt,mAdressTxt,mBankTwoTxt,mTongDaoTxt;
    public CardResultView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_card_result"),null);
        initView();
        initData();
        return mView;
    }
    private void initView(){
        mNameTxt = (TextView)ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","name"));
        mIdNoTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","id_no"));
        mBankNoTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","bank_no"));
        mPhoneTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","phone"));
        mBankNameTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","bank_name"));
        mAdressTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","adress"));
        mBankTwoTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","banktwo"));
        mTongDaoTxt = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","td_txt"));

        // Only the view with id "btn" gets a listener, and onClick compares against that same id.
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","btn"),this);
    }
    private void initData(){
        // The "Data" extra must be a ChangeCardOutBean or absent. If the bean, its data or its
        // merchant is null, the name and ID fields keep their layout text. The nested checks stop
        // at the first null level.
        mBean = (ChangeCardOutBean) ((Activity)mContext).getIntent().getSerializableExtra("Data");
        if (mBean != null)
            if (mBean.getData() != null) {
                ChangeCardOutBean.Data data = mBean.getData();
                if (data.getMerchant() != null) {
                    if (!TextUtils.isEmpty(data.getMerchant().getName())) {
                        mNameTxt.setText(data.getMerchant().getName());
                    }
                    if (!TextUtils.isEmpty(data.getMerchant().getIDCardNo())) {
                        mIdNoTxt.setText(data.getMerchant().getIDCardNo());
                    }
                }
            }

        // Each of these six extras is read independently. A missing or empty one leaves its field
        // showing the layout's own text rather than clearing it.
        String carno = ((Activity)mContext).getIntent().getStringExtra("carno");//银行卡
        String phone = ((Activity)mContext).getIntent().getStringExtra("phone");//手机号
        String bankName = ((Activity)mContext).getIntent().getStringExtra("bankName");//银行名称
        String bankAdress = ((Activity)mContext).getIntent().getStringExtra("bankAdress");//银行地址
        String bankTwo = ((Activity)mContext).getIntent().getStringExtra("bankTwo");//银行二级
        String tdTxt = ((Activity)mContext).getIntent().getStringExtra("tdTxt");//银行通道

        if (!TextUtils.isEmpty(carno)){
            mBankNoTxt.setText(carno+"");
        }
        if (!TextUtils.isEmpty(phone)){
            mPhoneTxt.setText(phone+"");
        }
        if (!TextUtils.isEmpty(bankName)){
            mBankNameTxt.setText(bankName+"");
        }
        if (!TextUtils.isEmpty(bankAdress)){
            mAdressTxt.setText(bankAdress+"");
        }
        if (!TextUtils.isEmpty(bankTwo)){
            mBankTwoTxt.setText(bankTwo+"");
        }
        if (!TextUtils.isEmpty(tdTxt)){
            mTongDaoTxt.setText(tdTxt+"");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is resolved by name again on every click and compared with the clicked view's id.
        // Any other id does nothing.
        if (id == MResource.getIdByName(mContext,"id","btn")){
            ((Activity)mContext).finish();
        }
    }
}
