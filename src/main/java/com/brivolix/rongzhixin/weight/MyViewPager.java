/*
 * Keeps horizontal swipes for the pager when it sits inside a scrolling parent, by stopping its
 * ancestors from intercepting its touch events.
 */
package com.brivolix.rongzhixin.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在滚动页面里的轮播 ViewPager：按下时不让父控件抢走横向滑动。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every event, not only the press, so the block is renewed through the
        // gesture. A ViewGroup clears the flag on each new press, so it never outlives a gesture.
        // getParent must be non-null, which holds while the view is attached.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
