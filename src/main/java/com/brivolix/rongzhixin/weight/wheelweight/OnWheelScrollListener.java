package com.brivolix.rongzhixin.weight.wheelweight;

/** Told when the user starts and stops scrolling a WheelView. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
