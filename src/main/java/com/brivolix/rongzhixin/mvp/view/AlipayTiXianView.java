/*
 * Lets a logged-in merchant enter an Alipay account, binds it through the presenter and returns it
 * to the calling activity. obtainRootView inflates the layout and finds the input and name fields.
 * It then fills in the name and caches the merchant number from the global login bean. Tapping the
 * button checks the input and calls the presenter. On success, getBindingAlipaySuccess returns the
 * trimmed account as the "data" extra with result code 1 and finishes the activity.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.AlipayTiXianContract;
import com.brivolix.rongzhixin.mvp.presenter.AlipayTiXianPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class AlipayTiXianView extends BaseView implements AlipayTiXianContract.View, View.OnClickListener {

    private View mView;
    private AlipayTiXianPresenter mPresenter;
    private LayoutInflater mInflater;
    //支付宝账号
    private EditText mEditText;
    //用户名
    private TextView mUsername;
    //商户码
    private String mMerchantNo;

    public AlipayTiXianView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmPresenter(AlipayTiXianPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_alipay_tixian"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mEditText = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "edittext"));
        mUsername = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "username"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {
        // The name field is set to empty when there is no merchant or no name, rather than keeping
        // the layout's default text.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                mUsername.setText(WholeConfig.mLoginBean.getMerchant().getName());
            } else mUsername.setText("");
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                mMerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }
        } else {
            mUsername.setText("");
        }
    }

    //绑定成功
    @Override
    public void getBindingAlipaySuccess() {
        Intent intent = new Intent();
        // The text field is read again at callback time, so any edits made while the request ran
        // are what gets returned.
        intent.putExtra("data", mEditText.getText().toString().trim());
        ((Activity) mContext).setResult(1, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MResource.getIdByName(mContext, "id", "btn")) {
            // Input is trimmed, so an entry of only spaces counts as empty and just shows the
            // prompt toast.
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                ToastUtils.showToast(mContext, "请输入您的支付宝账号");
            } else {
                if (!TextUtils.isEmpty(mMerchantNo)) {
                    mPresenter.getBindingAlipay(mMerchantNo, mEditText.getText().toString().trim());
                }
            }
        }
    }
}
