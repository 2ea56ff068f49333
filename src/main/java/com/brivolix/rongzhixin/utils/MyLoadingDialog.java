/*
 * Keeps at most one loading dialog in a static field: showing a new one first closes the old one,
 * and closeDialog clears the field so the next show starts fresh.
 */
package com.brivolix.rongzhixin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The one loading dialog of the app (layout dialog_loading); closeDialog closes whichever is open.
 */
public class MyLoadingDialog {
    private static Dialog sDialog;

    public static void showLoadingDialog(Context context) {
        // Closing first means a second show never leaves an earlier dialog on screen without a
        // reference to it.
        closeDialog();
        // A finishing activity has no usable window token for a new dialog, so nothing is shown
        // and sDialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new Dialog(context, MResource.getIdByName(context, "style", "LoadingDialog"));
        sDialog.setContentView(MResource.getIdByName(context, "layout", "dialog_loading"));
        sDialog.setCancelable(true);
        // The back key can cancel the dialog, but touches outside it cannot.
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void closeDialog() {
        try {
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss throws, so a stale dialog is never kept.
        sDialog = null;
    }
}
