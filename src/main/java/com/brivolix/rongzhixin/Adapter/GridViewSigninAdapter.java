/*
 * Shows the daily sign-in days as centred text cells in a grid, one cell per bean, each giving the
 * date and the points earned that day.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.SigninOutBean;

import java.util.ArrayList;

/** 每日签到格子：日期和当天积分。 */
public class GridViewSigninAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<SigninOutBean> mList;

    public GridViewSigninAdapter(Context context, ArrayList<SigninOutBean> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<SigninOutBean>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // Reuses the recycled cell only when it is a TextView. Gravity and padding (in pixels) are
        // set again either way.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        SigninOutBean bean = mList.get(position);
        cell.setText(bean.getDate() + "\n+" + bean.getIntegral());
        return cell;
    }
}
