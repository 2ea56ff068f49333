package com.brivolix.rongzhixin.mvp.base;

import android.content.Context;
import android.view.View;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

/**
 * Base of the MVP views: builds the screen's root view and offers toasts and the loading dialog.
 */
public abstract class BaseView {
    protected Context mContext;

    public BaseView(Context context) {
        mContext = context;
    }

    /** Inflates and binds the screen's layout. */
    public abstract View obtainRootView();

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    public void showLoadingView() {
        MyLoadingDialog.showLoadingDialog(mContext);
    }

    public void dismissLoadingView() {
        MyLoadingDialog.closeDialog();
    }
}
