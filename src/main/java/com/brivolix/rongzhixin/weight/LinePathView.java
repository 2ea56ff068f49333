/*
 * Records finger strokes into one Path and draws it in black. A drag, rather than a bare tap,
 * marks the pad as signed. clear empties the path and the flag together, and save renders the same
 * path onto white, optionally trims it to the strokes' bounds, and writes a PNG.
 */
package com.brivolix.rongzhixin.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指画线，getTouched 表示是否已签，clear 清空，save 把签名存成 PNG。
 */
public class LinePathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Becomes true only after a move event, and only clear resets it.
     */
    private boolean mTouched;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press starts a new sub-path, so separate strokes are not joined by a line.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPath.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mPath.lineTo(event.getX(), event.getY());
            // Only movement counts as signing, so a single tap leaves getTouched false.
            mTouched = true;
        }
        invalidate();
        // Returning true claims the gesture; without it the later move events would not arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public boolean getTouched() {
        return mTouched;
    }

    public void clear() {
        mPath.reset();
        mTouched = false;
        invalidate();
    }

    /**
     * Writes the signature as a PNG to path, on white; with clearBlank the empty border is cut
     * away, leaving blank pixels around the strokes.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        // Before layout the size is 0, so at least 1 x 1 is used, because a bitmap cannot be
        // created with a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill keeps the strokes visible in viewers that show transparency as black.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        if (clearBlank) {
            android.graphics.RectF bounds = new android.graphics.RectF();
            mPath.computeBounds(bounds, true);
            // Example: bounds 50.7, 20, 300.2, 120 with blank 10 on a 400 x 200 view give a crop
            // from 40, 10 to 310, 130, which is 270 x 120.
            int left = Math.max(0, (int) bounds.left - blank);
            int top = Math.max(0, (int) bounds.top - blank);
            int right = Math.min(bitmap.getWidth(), (int) bounds.right + blank);
            int bottom = Math.min(bitmap.getHeight(), (int) bounds.bottom + blank);
            // An empty path has bounds of all zero. With blank 0 the check fails and the full
            // bitmap is saved; with blank greater than 0 a blank x blank top-left corner is saved.
            if (right > left && bottom > top) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        FileOutputStream out = new FileOutputStream(path);
        // The stream is closed even if compress throws. A path that cannot be opened throws
        // IOException before any file is written.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
