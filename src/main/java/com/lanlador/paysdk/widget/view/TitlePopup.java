/*
 * A drop-down PopupWindow holding a vertical list of text rows, one per addAction call, shown
 * under an anchor view. Tapping a row closes the popup and then reports that row's item and index
 * to the listener, if one is set.
 */
package com.lanlador.paysdk.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏右上角的弹出菜单
 */
public class TitlePopup extends PopupWindow {
	private final Context context;
	private final LinearLayout list;
	private OnItemOnClickListener itemOnClickListener;

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	/** 菜单项 */
	public class ActionItem {
		public String title;
		public Drawable icon;

		public ActionItem(String title, Drawable icon, Object tag) {
			this.title = title;
			this.icon = icon;
		}
	}

	public TitlePopup(Context context, int width, int height) {
		super(width, height);
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.DKGRAY);
		setContentView(list);
		// Being focusable and outside-touchable lets the popup close on a tap elsewhere; the
		// transparent background leaves only the dark list visible.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(final ActionItem item) {
		// The index is the child count before this row is added: 0 for the first action, 1 for the
		// second, and so on.
		final int position = list.getChildCount();
		TextView view = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad * 2, pad, pad * 2, pad);
		view.setTextColor(Color.WHITE);
		view.setText(item.title);
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is read at tap time, so one set after addAction still receives the
				// taps.
				if (itemOnClickListener != null) {
					itemOnClickListener.onItemClick(item, position);
				}
			}
		});
		list.addView(view);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.itemOnClickListener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
