/*
 * Shows merchant industries as single TextViews, each with an icon-font glyph above the industry
 * name. setSelected only stores the choice without redrawing; the highlight is decided in getView,
 * so it moves only when the views are rebuilt.
 */
package com.lanlador.paysdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.framework.beans.MerchantIndustry;
import com.lanlador.paysdk.widget.view.IconFontTextView;

import java.util.ArrayList;

/**
 * 行业格子: the icon-font glyph (imgDesc, a hex code point) over the name; the selected one in the theme colour.
 */
public class IndustryAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<MerchantIndustry> data = new ArrayList<MerchantIndustry>();
	private MerchantIndustry selected;

	public IndustryAdapter(Context context) {
		this.context = context;
	}

	public void setSelected(MerchantIndustry selected) {
		this.selected = selected;
	}

	public MerchantIndustry getSelected() {
		return selected;
	}

	public void setData(ArrayList<MerchantIndustry> data) {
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
		MerchantIndustry industry = data.get(position);
		TextView view = new TextView(context);
		// Uses the shared icon typeface only once it has been loaded; otherwise the glyph shows in
		// the default font.
		if (IconFontTextView.typeface != null) {
			view.setTypeface(IconFontTextView.typeface);
		}
		view.setGravity(Gravity.CENTER);
		String glyph = "";
		try {
			// Example: imgDesc "e601" parses to 0xE601, one char. A null, non-hex or out-of-range
			// value throws and leaves the glyph empty, so only the name shows.
			glyph = new String(Character.toChars(Integer.parseInt(industry.getImgDesc(), 16)));
		} catch (Exception e) {
			// no icon
		}
		view.setText(glyph + "\n" + industry.getIndustryName());
		// Matched by id, not by reference; a selection with a null id highlights nothing.
		boolean isSelected = selected != null && selected.getIndustryId() != null
				&& selected.getIndustryId().equals(industry.getIndustryId());
		view.setTextColor(isSelected ? context.getResources().getColor(R.color.theme_paysdk) : Color.DKGRAY);
		return view;
	}
}
