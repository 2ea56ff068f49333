/*
 * Builds a focusable PopupWindow through create and shows it anchored to the parent's window. The
 * variants differ only in size, gravity and background: full screen centred, full width at the
 * bottom, or wrap-size centred. Each returns the window, so the caller can dismiss it.
 */
package com.brivolix.rongzhixin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a popup over a parent view and returns it.
 */
public class PopWindowUtil {

    /** Full-screen popup on a dimmed background; outside touches close it when touchable. */
    public static PopupWindow showMatch(Activity activity, View content, View parent, boolean touchable) {
        PopupWindow pop = create(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, touchable);
        // This replaces create's transparent background with black at alpha 0x80, about half
        // opacity, which dims the screen behind the full-screen content.
        pop.setBackgroundDrawable(new ColorDrawable(0x80000000));
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return pop;
    }

    /** Full-width popup at the bottom, closed by outside touches. */
    public static PopupWindow showPopWindow(View content, View parent) {
        // Defaults to touchable, so a tap above the bottom sheet closes it.
        return showPopWindow(content, parent, true);
    }

    public static PopupWindow showPopWindow(View content, View parent, boolean touchable) {
        PopupWindow pop = create(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, touchable);
        // showAtLocation uses the parent only for its window token; BOTTOM places the sheet
        // against the screen's bottom edge.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return pop;
    }

    /** Wrap-size popup in the centre. */
    public static PopupWindow showPopWindowCenter(View content, View parent) {
        // The centred popup is always touchable outside, so it has no way to stay open when the
        // user taps elsewhere.
        PopupWindow pop = create(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return pop;
    }

    private static PopupWindow create(View content, int w, int h, boolean touchable) {
        // The final true makes the window focusable, so it takes key events, including back, which
        // closes it.
        PopupWindow pop = new PopupWindow(content, w, h, true);
        // A background drawable has to be set for outside touches and the back key to dismiss a
        // PopupWindow, so even the plain variants get a transparent one.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When false, taps outside the popup do not close it; only back or a call to dismiss does.
        pop.setOutsideTouchable(touchable);
        pop.setFocusable(true);
        return pop;
    }
}
