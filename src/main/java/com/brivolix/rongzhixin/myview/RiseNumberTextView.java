/*
 * Shows a number counting up from zero to a target over one second, with two decimals. withNumber
 * stores the target in mNumber and start reads it, so withNumber must be called first; otherwise
 * the count runs from 0 to 0.
 */
package com.brivolix.rongzhixin.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 滚动到目标值的 TextView（两位小数）：withNumber(n).start()。
 */
public class RiseNumberTextView extends TextView {
    private float mNumber;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so the call can be chained straight into start.
     */
    public RiseNumberTextView withNumber(float number) {
        mNumber = number;
        return this;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, mNumber);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Called on each animation frame with the current value; a target of 12.5 ends
                // showing 12.50.
                setText(String.format("%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
