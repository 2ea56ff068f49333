/*
 * Turns the system NumberPicker into a text wheel fed from a WheelViewAdapter, with its own lists
 * of change and scroll listeners. The constructor routes the picker's callbacks to those lists.
 * setViewAdapter replaces the strings and range, then selects index 0, and setCurrentItem notifies
 * the listeners itself.
 */
package com.brivolix.rongzhixin.weight.wheelweight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（银行、地址、日期），在系统 NumberPicker 上显示 WheelViewAdapter 的文字。
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the item cannot be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, the wheel stops at the first and last item, and setValue clamps to
        // that range.
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : mChangingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    // Fling and other states reach no listener: only a touch scroll counts as
                    // started, and only idle counts as finished.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        listener.onScrollingFinished(WheelView.this);
                    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Always at least one slot, so the range stays valid; an empty or null adapter gives a
        // single blank row with max 0.
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = String.valueOf(adapter.getItemText(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // NumberPicker.setValue does not fire OnValueChangeListener, so listeners are told here,
        // and only when the value really moved; with 5 items, index 9 clamps to 4.
        int old = getValue();
        setValue(index);
        if (old != getValue()) {
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, getValue());
            }
        }
    }

    /** The system picker always shows three rows; the count is kept for callers. */
    public void setVisibleItems(int count) {
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }
}
