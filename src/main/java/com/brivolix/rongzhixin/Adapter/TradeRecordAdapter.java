/*
 * Lists bill records in a ListView, one item_trade_record row per MyBillOutBean.Item, caching the
 * row's four text views in a ViewHolder kept as the view's tag. getView writes the type name,
 * transaction date, order state and amount of the item at that position. setData swaps in a new
 * list and triggers a redraw.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

public class TradeRecordAdapter extends BaseAdapter {
    private ArrayList<MyBillOutBean.Item> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public TradeRecordAdapter(Context mContext, ArrayList<MyBillOutBean.Item> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<MyBillOutBean.Item> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_trade_record, null);
            holder = new ViewHolder();
            holder.type = (TextView) ViewHelper.findView(view, R.id.type);
            holder.money = (TextView) ViewHelper.findView(view, R.id.money);
            holder.time = (TextView) ViewHelper.findView(view, R.id.time);
            holder.state = (TextView) ViewHelper.findView(view, R.id.state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The list must be non-null and the position valid; getCount and getItem read the same
        // list.
        MyBillOutBean.Item bean = mList.get(i);

        if (bean != null) {
            // An empty type name or date is written as "" so a recycled row does not keep the
            // previous record's text.
            if (!TextUtils.isEmpty(bean.getTypeName())) {
                holder.type.setText(bean.getTypeName());
            } else {
                holder.type.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTransDate())) {
                holder.time.setText(bean.getTransDate());
            } else {
                holder.time.setText("");
            }

            if (!TextUtils.isEmpty(bean.getOrderState())) {

                // "00000" shows "支付成功" in green and "00001" shows "订单关闭" in orange; any other
                // non-empty code shows "支付中" in the same orange. An empty state blanks the label
                // but leaves its last color.
                if(bean.getOrderState().equals("00000")){
                    holder.state.setText("支付成功");
                    holder.state.setTextColor(Color.parseColor("#68A905"));
                }else if(bean.getOrderState().equals("00001")){
                    holder.state.setText("订单关闭");
                    holder.state.setTextColor(Color.parseColor("#E77C19"));
                }else{
                    holder.state.setText("支付中");
                    holder.state.setTextColor(Color.parseColor("#E77C19"));
                }
            } else {
                holder.state.setText("");
            }

            // The amount goes through Double.valueOf and is formatted to two decimals after "¥",
            // so 12.5 shows as "¥12.50"; String.format uses the default locale, which can change
            // the decimal separator.
            holder.money.setText("¥" + String.format("%.2f", Double.valueOf(bean.getTransMoney())));

        }

        return view;
    }

    class ViewHolder {
        TextView money, time, type, state;
    }
}
