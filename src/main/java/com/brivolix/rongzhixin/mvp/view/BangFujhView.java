/*
 * Shows a join button whose state depends on the merchant's helpMemberLeave flag, submits a join
 * order and offers a call to customer service. obtainRootView inflates the layout. initData then
 * loads the service number from a string resource and disables the button when the flag is "1".
 * Tapping the button builds an MposXDOnBean for the current merchant, sends it through the
 * presenter and opens a confirm dialog for calling service straight away. The hosting activity
 * must pass permission results to onRequestPermissionsResult, which places the call when request
 * code 1 is granted.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MposXDOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.BangFujhContract;
import com.brivolix.rongzhixin.mvp.presenter.BangFujhPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class BangFujhView extends BaseView implements View.OnClickListener, BangFujhContract.View {

    private View mView;
    private BangFujhPresenter mPresenter;
    private LayoutInflater mInflater;
    //按钮
    private Button mBtn;
    //客服电话
    private String mKefuPhone;
    //拨打电话dialog
    private Dialog mPhoneDialog;

    public BangFujhView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(BangFujhPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_bfjh"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mBtn = (Button) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "btn"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {
        // Loaded before the login check, so the service number is set even when no merchant is
        // logged in.
        mKefuPhone = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));
        //helpMemberLeave  1：已加入
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
            // Only the exact string "1" counts as joined; null, empty or any other value leaves
            // the button active.
            if (!TextUtils.isEmpty(bean.getHelpMemberLeave()) && "1".equals(bean.getHelpMemberLeave())) {//已加入
                mBtn.setClickable(false);
                mBtn.setEnabled(false);
                mBtn.setBackgroundColor(Color.parseColor("#BEBEBE"));
                mBtn.setText("完成参与");
            } else {                          //未加入
                mBtn.setClickable(true);
                mBtn.setEnabled(true);
                mBtn.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "rectangle_blue"));
                mBtn.setText("立即参与");

            }
        }
    }

    //拨打客服电话dialog
    private void playKeFu() {
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
        TextView content = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
        TextView btnOk = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView btnCancle = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        content.setText("确定拨打客服电话？");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
                // The dialog is dismissed first, so it closes whether or not a number is set; the
                // code 1 passed to playPhone is the same code that onRequestPermissionsResult
                // checks.
                if (!TextUtils.isEmpty(mKefuPhone)) {
                    //拨打电话
                    CommonUtils.playPhone(mContext, mKefuPhone, 1);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
            }
        });
        // The two boolean flags go to DialogUtils unchanged; the returned dialog is stored so the
        // listeners above can dismiss it.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }

    //参加成功
    @Override
    public void xiaDanSuccess() {

    }

    //进行运行时权限处理
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1 is handled; results for other codes are ignored.
        if (requestCode == 1) {     //拨打电话
            // An empty results array, which Android delivers when the request is cancelled, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mKefuPhone)) {
                    //拨打电话
                    CommonUtils.playPhone(mContext, mKefuPhone, 1);
                }
            } else {
                showToast("请开启电话权限");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MResource.getIdByName(mContext, "id", "btn")) {//参与
            String merchantno = "";
            // With no merchant number the order is still sent, with an empty merchant number.
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                merchantno = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }
            // Apart from the merchant number, every constructor argument is a fixed value passed
            // through unchanged.
            MposXDOnBean bean = new MposXDOnBean("3000", merchantno, 1, 1, "K0", "", "3101", "", "", "0");
            mPresenter.xiaDan(bean);
            // The call dialog opens right after the request is sent, without waiting for
            // xiaDanSuccess.
            playKeFu();
        }
    }
}
