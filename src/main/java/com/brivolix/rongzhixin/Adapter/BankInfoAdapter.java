/*
 * Supplies a wheel picker with plain text rows taken straight from a string list. The item count
 * and each row's text come from that list, and a null list gives an empty wheel.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;

import com.brivolix.rongzhixin.weight.wheelweight.WheelViewAdapter;

import java.util.ArrayList;

/** 滚轮的文字列表（银行名等）。 */
public class BankInfoAdapter implements WheelViewAdapter {
    private final ArrayList<String> mList;

    public BankInfoAdapter(Context context, ArrayList<String> list, int currentItem) {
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
}
