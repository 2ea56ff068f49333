/*
 * Result screen with a customer service call and a way back to the home activity. The service
 * button opens a confirm dialog. Confirming reads the service number into mPhone and calls
 * CommonUtils.playPhone with mRequestCode. When the hosting activity forwards the permission
 * result, a grant places the call with ACTION_CALL using mPhone, so that callback depends on
 * confirm having set mPhone first.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class LingQuView extends BaseView implements View.OnClickListener {

    private View mView;
    private LayoutInflater mInflater;

    /**
     * Shared with the permission callback, so it handles only results of the request started from
     * this screen.
     */
    private int mRequestCode = 1;
    private Dialog mPhoneDialog;
    private String mPhone;


    public LingQuView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_lingqu"), null);

        initView();
        initData();

        return mView;
    }


    private void initView() {
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "kefu"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "return_main"), this);
    }

    private void initData() {

    }


    private void playKeFu() {//拨打客服弹出框

        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);

        TextView contentTxt = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));

        TextView confirmBtn = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancleBtn = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));

        contentTxt.setText("确定拨打客服电话？");

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing())
                    mPhoneDialog.dismiss();

                // The number is read from resources on each confirm rather than once at startup,
                // and is kept for the permission callback.
                mPhone = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));

                if (!TextUtils.isEmpty(mPhone)) {
                    CommonUtils.playPhone(mContext, mPhone, mRequestCode);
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

        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }


    /**
     * A denied or empty result does nothing. ACTION_CALL places the call without going through the
     * dialer, so it runs only after a grant for mRequestCode.
     */
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mPhone);
                dialIntent.setData(data);
                mContext.startActivity(dialIntent);
            }
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == MResource.getIdByName(mContext, "id", "kefu")) {//客服
            playKeFu();

        } else if (id == MResource.getIdByName(mContext, "id", "return_main")) {//返回
            // The intent sets no flags and this screen is not finished here.
            mContext.startActivity(new Intent(mContext, FirstActivity.class));
        }
    }

}
