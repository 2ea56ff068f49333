/*
 * Holds a drawable resource id and an animated flag, and loads the drawable from the given
 * context's resources on each getDrawable call.
 */
package com.lanlador.paysdk.framework.mposdriver.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 设备图标或动画（帧动画时 animated 为 true）
 */
public class ModelDrawable {
    private final int resId;
    private final boolean animated;

    public ModelDrawable(int resId, boolean animated) {
        this.resId = resId;
        this.animated = animated;
    }

    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(resId);
    }
}
