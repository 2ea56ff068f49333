/*
 * An ExpandableListView with an inner adapter that draws every row as a plain TextView. Groups are
 * titles with an arrow prefix that follows isExpanded, and children are icon-and-name rows built
 * by the static childView, which callers can also use on their own. Data arrives through setData
 * as a list of titles plus a parallel list of child lists. Child taps go to the listener given to
 * setOnGroupChildClickListener.
 */
package com.lanlador.paysdk.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表: group titles with an arrow that shows the open state, children with icon and name.
 */
public class GroupArrowExpandableListView extends ExpandableListView {

	/** 子项 */
	public interface ChildItem {
		Object getData();

		String getName();

		Drawable getIcon();
	}

	public static class SimpleChildItem implements ChildItem {
		private final Object data;
		private final String name;
		private final Drawable icon;

		public SimpleChildItem(Object data, String name, Drawable icon, Object ext) {
			this.data = data;
			this.name = name;
			this.icon = icon;
		}

		public Object getData() {
			return data;
		}

		public String getName() {
			return name;
		}

		public Drawable getIcon() {
			return icon;
		}
	}

	public GroupArrowExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGroupChildClickListener(OnChildClickListener listener) {
		setOnChildClickListener(listener);
	}

	/** 子项一行: icon left of the name */
	public static View childView(Context context, View convertView, ChildItem item) {
		// Reuses convertView only when it is already a TextView; any other recycled view is
		// replaced.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// This is 12dp in pixels. At density 2.0, pad is 24 px, which gives 48 px of left padding
		// and a 96 px square icon.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad * 2, pad, pad, pad);
		view.setCompoundDrawablePadding(pad);
		Drawable icon = item.getIcon();
		if (icon != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set first; a
			// null icon leaves a text-only row.
			icon.setBounds(0, 0, pad * 4, pad * 4);
		}
		view.setCompoundDrawables(icon, null, null, null);
		view.setText(item.getName());
		return view;
	}

	public class GroupAdapter extends BaseExpandableListAdapter {
		private final Context context;
		private List<String> groups = new ArrayList<String>();
		/**
		 * children.get(i) holds the children of groups.get(i). Both lists must be non-null and the
		 * same length for the count and lookup methods to work.
		 */
		private List<List<ChildItem>> children = new ArrayList<List<ChildItem>>();

		public GroupAdapter(Context context) {
			this.context = context;
		}

		public void setData(List<String> groups, List<List<ChildItem>> children) {
			this.groups = groups;
			this.children = children;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is why hasStableIds reports false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			// Uses a down-pointing triangle for an open group and a right-pointing one for a
			// closed group, followed by the title.
			view.setText((isExpanded ? "\u25BC " : "\u25B6 ") + groups.get(groupPosition));
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent) {
			return childView(context, convertView, (ChildItem) getChild(groupPosition, childPosition));
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable for the child click listener to receive taps.
			return true;
		}
	}
}
