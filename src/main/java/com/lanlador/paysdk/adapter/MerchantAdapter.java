/*
 * Lists merchants as one TextView per row, reusing a TextView convertView when one is passed in.
 * setData turns null into an empty list, so getCount never sees null.
 */
package com.lanlador.paysdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlador.paysdk.framework.beans.MerchantInfo;

import java.util.ArrayList;

/**
 * 商户列表: name, greyed with "休息中" when the merchant is not open (status other than "true").
 */
public class MerchantAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<MerchantInfo> data = new ArrayList<MerchantInfo>();

	public MerchantAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<MerchantInfo> data) {
		this.data = data == null ? new ArrayList<MerchantInfo>() : data;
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
		MerchantInfo merchant = data.get(position);
		// A reused view gets its padding, text and colour reset below, so no state carries over
		// between rows.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 12dp converted to pixels for the current screen.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		// Only the exact string "true" counts as open; null, "TRUE" or "1" show the merchant
		// greyed as resting.
		boolean open = "true".equals(merchant.getStatus());
		view.setText(merchant.getMerchantName() + (open ? "" : "  休息中"));
		view.setTextColor(open ? Color.BLACK : Color.GRAY);
		return view;
	}
}
