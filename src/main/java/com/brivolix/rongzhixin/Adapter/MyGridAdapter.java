/*
 * Shows selectable filter options as centred text cells in a grid and marks each selected option
 * by colour. The caller swaps the whole option list through setData to redraw.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.SelectBean;

import java.util.List;

/** 筛选格子：名称，选中的为蓝底白字。 */
public class MyGridAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SelectBean> mList;

    public MyGridAdapter(Context context, List<SelectBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<SelectBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        SelectBean bean = mList.get(position);
        cell.setText(bean.getName());
        // Text and background colours are set for both states, so a recycled cell never keeps the
        // look of the option it showed before.
        cell.setTextColor(bean.isSelect() ? Color.WHITE : Color.parseColor("#333333"));
        cell.setBackgroundColor(bean.isSelect() ? Color.parseColor("#2480D2") : Color.parseColor("#EEEEEE"));
        return cell;
    }
}
