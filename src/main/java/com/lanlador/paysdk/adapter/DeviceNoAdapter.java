/*
 * Feeds a list of bound POS devices to a list view, building each row in code from a weighted name
 * label followed by two wrap-width action labels. Taps are handed to listeners: the name goes to
 * onSelect and 删除 to onDelete, both on the listener fixed at construction, and 客服 goes to the
 * optional service listener. setDevices replaces the whole list and redraws it.
 */
package com.lanlador.paysdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.framework.beans.PosDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定设备列表: the first device is the current one; each row offers select (tap), service and delete.
 */
public class DeviceNoAdapter extends BaseAdapter {
	private final Context context;
	private final OnDeviceActionListener actionListener;
	/**
	 * Optional; service taps are dropped while it is null.
	 */
	private OnServiceClickListener serviceClickListener;
	private List<PosDevice> devices = new ArrayList<PosDevice>();

	public interface OnDeviceActionListener {
		void onDelete(PosDevice device);

		void onSelect(PosDevice device);
	}

	public interface OnServiceClickListener {
		void onServiceClick(PosDevice device);
	}

	public DeviceNoAdapter(Context context, OnDeviceActionListener actionListener) {
		this.context = context;
		this.actionListener = actionListener;
	}

	public void setOnServiceClickListener(OnServiceClickListener listener) {
		this.serviceClickListener = listener;
	}

	public void setDevices(List<PosDevice> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	public List<PosDevice> getDevices() {
		return devices;
	}

	@Override
	public int getCount() {
		// A null list from setDevices counts as empty here.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PosDevice device = devices.get(position);
		LinearLayout row = new LinearLayout(context);
		// 12dp in pixels; on a density-2.0 screen, pad is 24.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		// Position 0 gets the current-device mark, so the caller's list order decides which device
		// is current.
		TextView name = text(row, device.getPosId() + (position == 0 ? " (当前)" : ""), Color.BLACK, 1);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onSelect(device);
			}
		});
		text(row, "客服", Color.BLUE, 0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (serviceClickListener != null) {
					serviceClickListener.onServiceClick(device);
				}
			}
		});
		text(row, "删除", Color.RED, 0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onDelete(device);
			}
		});
		return row;
	}

	private TextView text(LinearLayout row, String s, int color, float weight) {
		TextView view = new TextView(context);
		view.setText(s);
		view.setTextColor(color);
		view.setPadding(row.getPaddingLeft(), 0, 0, 0);
		// Width 0 with weight 1 lets the name take the space the two wrap-content labels leave;
		// each label's left padding matches the row padding.
		row.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return view;
	}
}
