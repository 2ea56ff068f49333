package com.brivolix.rongzhixin.weight.wheelweight;

/** Told when the selected item of a WheelView changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
