/*
 * Adapter for a flat list of device-type items, used when the types are not split into groups. It
 * has no row logic of its own: getView passes the convertView and the item to
 * GroupArrowExpandableListView.childView, so row building lives in that one static method.
 */
package com.lanlador.paysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlador.paysdk.widget.view.GroupArrowExpandableListView;
import com.lanlador.paysdk.widget.view.GroupArrowExpandableListView.ChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型列表(不分组时)
 */
public class SelectDeviceTypeAdapter extends BaseAdapter {
	private final Context context;
	private List<ChildItem> data = new ArrayList<ChildItem>();

	public SelectDeviceTypeAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ChildItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return GroupArrowExpandableListView.childView(context, convertView, data.get(position));
	}
}
