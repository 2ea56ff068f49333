/*
 * Backs the single-layout list adapters: subclasses supply only bind, while this class holds the
 * list, recycles row views and resolves the layout and view ids by name through MResource on each
 * getView. Items are looked up by position, and the position doubles as the item id.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the plain list adapters: each row is item_two_line (title, content, right) filled by bind.
 */
abstract class RowAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    RowAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount works even when the caller passes null.
        mList = list == null ? new ArrayList<T>() : list;
    }

    /** Replaces the rows and redraws. */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "item_two_line"), parent, false);
        }
        TextView title = ViewHelper.findView(convertView, MResource.getIdByName(mContext, "id", "title"));
        TextView content = ViewHelper.findView(convertView, MResource.getIdByName(mContext, "id", "content"));
        TextView right = ViewHelper.findView(convertView, MResource.getIdByName(mContext, "id", "right"));
        // Rows are recycled, so a listener set by a subclass such as HuiYuanAdapter would
        // otherwise stay on the next item. Clickable is reset afterwards because setting a
        // listener, even a null one, makes the view clickable.
        right.setOnClickListener(null);
        right.setClickable(false);
        bind(mList.get(position), title, content, right);
        return convertView;
    }

    abstract void bind(T item, TextView title, TextView content, TextView right);

    /**
     * Turns null into empty text; e.g. s(null) gives an empty string and s(12.5) gives 12.5.
     */
    static String s(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
