/*
 * Looks up views under a root by id, casting to the caller's type and skipping ids that are not
 * found.
 */
package com.brivolix.rongzhixin.utils;

import android.view.View;

/**
 * View look-up and click wiring inside a root view.
 */
public class ViewHelper {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, and a missing id gives null.
        return (T) root.findViewById(id);
    }

    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        View v = root.findViewById(id);
        // A missing id is skipped silently, so one layout can share wiring code with layouts that
        // lack some buttons.
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }
}
