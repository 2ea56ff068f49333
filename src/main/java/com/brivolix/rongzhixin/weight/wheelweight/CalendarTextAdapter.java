package com.brivolix.rongzhixin.weight.wheelweight;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 日期滚轮的文字列表；maxsize/minsize 为选中/未选中文字大小（CommonUtils.setTextviewSize 作用于 getTestViews 的文字）。
 */
public class CalendarTextAdapter implements WheelViewAdapter {
    private final ArrayList<String> mList;
    private final ArrayList<View> mViews = new ArrayList<>();

    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
        mList = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return mList.get(index);
    }

    /** The item text views made for this adapter; the wheel draws its own, so this is empty. */
    public ArrayList<View> getTestViews() {
        return mViews;
    }
}
