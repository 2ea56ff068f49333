/*
 * Shows a screen with one button that, after a confirmation dialog, calls the service number read
 * from string resources. obtainRootView inflates the layout, wires the button to onClick and loads
 * mPhoneNo. The button opens the dialog built in playKeFu, whose confirm action hands the number
 * and mRequestCode to CommonUtils.playPhone. onRequestPermissionsResult is not an override, so the
 * host must forward permission results to it; a grant under the same request code places the call
 * again.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class UpgradeHideView extends BaseView implements View.OnClickListener {
    private LayoutInflater     mInflater;
    private View               mView;
    private String             mPhoneNo;
    /**
     * Passed to playPhone and compared in onRequestPermissionsResult, so both must use this one
     * value for a granted permission to retry the call.
     */
    private int                mRequestCode = 100; // 拨打电话或配置权限
    /**
     * Kept so that either dialog button can dismiss the dialog that showDialogNoTitle returned.
     */
    private Dialog             mPhoneDialog;


    public UpgradeHideView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public View obtainRootView() {

        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_upgrade_hide"), null);
        initView();
        initData();

        return mView;
    }


    private void initView() {

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {
        // Stays null until obtainRootView runs; both dialing paths skip the call when it is empty.
        mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == mRequestCode) {
            // An empty result array, which Android delivers when the request is cancelled, is
            // treated like a denial and nothing is dialed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mPhoneNo)) {
                    CommonUtils.playPhone(mContext,mPhoneNo,mRequestCode);
                }
            }
        }
    }

    private void playKeFu() {

        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
        TextView content = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
        TextView sure = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancle = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        content.setText("确定拨打客服电话？");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
                // The dialog is dismissed before this check, so with an empty number it still
                // closes but nothing is dialed.
                if (!TextUtils.isEmpty(mPhoneNo)) {

                    CommonUtils.playPhone(mContext,mPhoneNo,mRequestCode);
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
            }
        });
        // The listeners above read mPhoneDialog only when clicked, so assigning it after they are
        // set is enough for them to dismiss it.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The id is resolved by name again here, so it matches the one used for the listener in
        // initView.
        if (id == MResource.getIdByName(mContext, "id", "btn")) {
            playKeFu();
        }
    }

}
