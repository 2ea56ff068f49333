/*
 * Lets a ViewPager switch between normal swiping and a locked mode set by mNoScroll. While locked,
 * both touch hooks return false before any ViewPager code runs. Swipes then never change the page
 * and touches pass on to the child views, but setCurrentItem still moves the pager.
 */
package com.brivolix.rongzhixin.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势翻页的 ViewPager（setNoScroll(true) 后只能用 setCurrentItem 切页）。
 */
public class NoScrollowViewPager extends ViewPager {
    private boolean mNoScroll;

    public NoScrollowViewPager(Context context) {
        super(context);
    }

    public NoScrollowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
