package com.brivolix.rongzhixin.weight.wheelweight;

/** The items a WheelView shows. */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
