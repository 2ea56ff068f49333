/*
 * Draws the image clipped to a rounded rectangle filling the whole view, with 8 dp corners. onDraw
 * rebuilds the reused path on every draw from the current size, so the clip follows size changes.
 */
package com.brivolix.rongzhixin.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片（轮播图）：画面裁成 8dp 圆角。
 */
public class XCRoundRectImageView extends ImageView {
    private final Path mPath = new Path();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts 8 dp to pixels: on a density-3 screen the radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
