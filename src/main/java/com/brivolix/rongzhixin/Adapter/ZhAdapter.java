/*
 * Backs a list view with ZhOutBean.Item entries, one item_zh row each, showing the item's
 * BANK_NAME in its fh_name text view. getView inflates a row only when none is recycled and caches
 * the text view in a ViewHolder kept as the row's tag. setData swaps the list and triggers a
 * redraw.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.ZhOutBean;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

public class ZhAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ZhOutBean.Item> infoBeanList;

    public ZhAdapter(ArrayList<ZhOutBean.Item> infoBeanList, Context context) {
        this.infoBeanList = infoBeanList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself, not a copy; notifyDataSetChanged makes the list view read the
     * count and rows again from it.
     */
    public void setData(ArrayList<ZhOutBean.Item> list){
        infoBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            convertView = inflater.inflate(MResource.getIdByName(context,"layout","item_zh"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.fh = convertView.findViewById(MResource.getIdByName(context,"id","fh_name"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ZhOutBean.Item item = infoBeanList.get(position);
        // A null item and an empty BANK_NAME both clear the text, so a recycled row never keeps
        // the previous bank name.
        if(item != null){
            if (!TextUtils.isEmpty(item.getBANK_NAME())) {
                viewHolder.fh.setText(item.getBANK_NAME());
            }else{
                viewHolder.fh.setText("");
            }
        }else{
            viewHolder.fh.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        TextView fh;
    }
}
