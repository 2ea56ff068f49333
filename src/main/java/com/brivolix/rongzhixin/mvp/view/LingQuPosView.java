/*
 * Shows a screen with two actions: one opens the POS order activity, the other opens a confirm
 * dialog before calling the customer service number from string resources. initData reads that
 * number once. Confirming the dialog dials it through CommonUtils.playPhone with request code 1.
 * If the hosting activity forwards onRequestPermissionsResult, a grant for that code dials again
 * and a denial shows a toast.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.MposXiaDanActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.LingQuPosContract;
import com.brivolix.rongzhixin.mvp.presenter.LingQuPosPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class LingQuPosView extends BaseView implements LingQuPosContract.View, View.OnClickListener {

    private View mView;
    private LayoutInflater mInflater;
    private LingQuPosPresenter mPresenter;

    /**
     * Holds the dialog most recently built by playKeFu. Both of its buttons dismiss it before
     * anything else.
     */
    private Dialog mPhoneDialog;

    private String mKefuPhone;

    public LingQuPosView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(LingQuPosPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_lingqupos"), null);

        initView();
        initData();

        return mView;
    }


    private void initView() {
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "lingqu"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "lxkf"), this);
    }

    private void initData() {
        mKefuPhone = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));
    }


    private void playKeFu() {//拨打客服弹出框

        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);

        TextView contentTxt = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));

        TextView confirmBtn = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancleBtn = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));

        contentTxt.setText("确定拨打客服电话？");

        // The dialog is dismissed before dialing so it does not stay over the call screen. An
        // empty service number skips the call.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing())
                    mPhoneDialog.dismiss();

                if (!TextUtils.isEmpty(mKefuPhone)) {
                    CommonUtils.playPhone(mContext, mKefuPhone, 1);
                }
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing())
                    mPhoneDialog.dismiss();
            }
        });

        // Each tap builds and shows a new dialog and replaces this reference.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }


    //运行时权限回调处理
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the code passed to playPhone, and other codes are ignored. A denial or an
        // empty result array shows the toast asking to enable phone permission.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mKefuPhone)) {
                    CommonUtils.playPhone(mContext, mKefuPhone, 1);
                }
            } else {
                showToast("请开启电话权限");
            }
        }
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are looked up by name on each click, the same way the buttons were registered in
        // initView.
        if (id == MResource.getIdByName(mContext, "id", "lingqu")) {//领取POS
            Intent it = new Intent(mContext, MposXiaDanActivity.class);
            mContext.startActivity(it);

        } else if (id == MResource.getIdByName(mContext, "id", "lxkf")) {//联系客服
            playKeFu();
        }
    }



}
