package com.brivolix.rongzhixin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog without title around a layout or view and returns it.
 */
public class DialogUtils {
    public static Dialog showDialogNoTitle(Context context, int layoutId, boolean cancelable) {
        return showDialogNoTitle(context, LayoutInflater.from(context).inflate(layoutId, null), cancelable, false);
    }

    /**
     * @param cancelable back key and outside touch close it
     * @param bottom     shown at the bottom of the screen at full width (otherwise centred)
     */
    public static Dialog showDialogNoTitle(Context context, View view, boolean cancelable, boolean bottom) {
        Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "NoTitleDialog"));
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (bottom) {
                window.setGravity(Gravity.BOTTOM);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            }
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }
}
