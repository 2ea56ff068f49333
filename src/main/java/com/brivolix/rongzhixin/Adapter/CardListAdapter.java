/*
 * Turns a list of card items into list rows: each row shows a masked card number, a selection
 * checkbox, a bank icon and an edit area whose visibility follows the edit flag. The hosting
 * screen passes in the list, a check-state number and an edit flag, and can later swap the list
 * and flag through setData, which redraws the rows. getView reuses row views through the
 * ViedHolder cache, so every bind has to set each widget's state again rather than rely on its old
 * values. Row taps are passed back to the supplied XinYongKaView as a position.
 */
package com.brivolix.rongzhixin.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.mvp.view.XinYongKaView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

/**
 * Row adapter for a card list; all per-row drawing is in getView, and the other overrides only
 * report the backing list's size and contents.
 */
public class CardListAdapter extends BaseAdapter {

	/**
	 * Backing list, held by reference rather than copied; setData replaces it, and positions from
	 * getView and row clicks index into whichever list is current.
	 */
	private ArrayList<CardOutBean.Item> list;
	private Context context;
	private String[] bankCode;
	private String[] bankName;
	/**
	 * Check-state value; 1 selects the _cx icon variants and any other value the _xy variants, and
	 * 1 is also part of the default-card condition in getView.
	 */
	private int mCheckState;
	/**
	 * When true, the row's edit area is hidden and the card gets 10 side margins; when false, the
	 * edit area shows and the card's right margin is -59.
	 */
	private boolean mSelectEditFlag;
	private LayoutInflater inflater;
	/**
	 * Receives row clicks through setClickItem(position); it is called with no null check, so it
	 * must be non-null before any row is tapped.
	 */
	private XinYongKaView mCardView;

	/**
	 * selectEditFlag is a boxed Boolean that is unboxed into a primitive field, so passing null
	 * throws a NullPointerException. The inflater and both string arrays come from the given
	 * context.
	 */
	public CardListAdapter(ArrayList<CardOutBean.Item> list, Context context, int checkstate, Boolean selectEditFlag, XinYongKaView  mCardView) {
		mSelectEditFlag = selectEditFlag;
		this.list = list;
		this.context = context;
		mCheckState = checkstate;
		inflater = LayoutInflater.from(context);
		// Both arrays are looked up by resource type and name through MResource rather than
		// through R constants, so their names must match array resources in the app.
		bankCode = context.getResources().getStringArray(
				MResource.getIdByName(context, "array", "bankcode"));
		bankName = context.getResources().getStringArray(
				MResource.getIdByName(context, "array", "bankname"));
		this.mCardView = mCardView;
	}

	/**
	 * Replaces the list and edit flag together and then calls notifyDataSetChanged, so visible
	 * rows are bound again with the new flag. The check state is fixed at construction and cannot
	 * be changed here.
	 */
	public void setData(ArrayList<CardOutBean.Item> list,boolean selectEditFlag) {
		mSelectEditFlag = selectEditFlag;
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the list size, so an empty list gives 0 rows; a null list would throw here, so
		// list must never be null.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw item; an out-of-range position throws IndexOutOfBoundsException from
		// ArrayList.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when setData reorders or replaces the
		// list.
		return position;
	}

	@SuppressLint("WrongConstant")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViedHolder holder;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its child views are found once and cached in a new holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					MResource.getIdByName(context, "layout", "item_card"),
					parent, false);
			holder = new ViedHolder();
			holder.card_no = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"card_no"));
			holder.face = (ImageView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"face3"));
			holder.edit_layout = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"edit_layout"));
			holder.card_layout = (RelativeLayout) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"card_layout"));
			holder.checkbox = (CheckBox) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"checkbox"));
			// The holder is stored as the view's tag so that later binds of this recycled view can
			// skip the findViewById lookups and go through getTag instead.
			convertView.setTag(holder);
		} else {
			holder = (ViedHolder) convertView.getTag();
		}

		// The item is read from the current list by position, so the list must not change size
		// without a following notifyDataSetChanged.
		final CardOutBean.Item dataBean = list.get(position);
		String cardNo = dataBean.getCardNo();

		// A new listener is attached on every bind, replacing the old one, so a recycled view
		// reports its current position rather than the position it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCardView.setClickItem(position);
			}
		});
		// Both branches are needed: a recycled row might still be checked from an earlier item, so
		// the unchecked case must be written explicitly.
		if (dataBean.isSelect()) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// Shows only the last four digits after a fixed mask. For example "6222020200112233"
		// (length 16) becomes "**** **** **** 2233". A number of four or fewer characters, or
		// null, is passed to setText unchanged.
		if (cardNo != null && cardNo.length() > 4) {
			holder.card_no.setText("**** **** **** "
					+ cardNo.substring(cardNo.length() - 4, cardNo.length()));
		} else {
			holder.card_no.setText(cardNo);
		}

		// The cast requires card_layout's parent in item_card to be a LinearLayout, or a
		// ClassCastException is thrown. The same params object is changed in place and then set
		// again so that the new margins are applied.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.card_layout.getLayoutParams();
		// Whatever this condition gives, both branches choose the visibility and margins from
		// mSelectEditFlag alone, in the same way.
		if (dataBean.getIsDefault() == 1&&mCheckState==1) {
			if (mSelectEditFlag) {
				//编辑不修改
				holder.edit_layout.setVisibility(View.GONE);
				// All four margins are set, not just the changed side, because the params object
				// travels with a recycled view and would otherwise keep the other mode's -59 right
				// margin.
				linearParams.setMargins(CommonUtils.dip2px(context, 10),0, CommonUtils.dip2px(context, 10),  CommonUtils.dip2px(context, 5));
				holder.card_layout.setLayoutParams(linearParams);

			} else {
				//编辑修改
				holder.edit_layout.setVisibility(View.VISIBLE);
				// The negative right margin, passed through dip2px like the others, lets the card
				// extend 59 to the right, past the space its parent gives it, while edit_layout is
				// visible.
				linearParams.setMargins(0,0, CommonUtils.dip2px(context, -59),  CommonUtils.dip2px(context, 5));
				holder.card_layout.setLayoutParams(linearParams);

			}

		} else {
			// Same choice as the branch above: hidden edit area with 10 side margins when the flag
			// is set, visible edit area with a -59 right margin otherwise.
			if (mSelectEditFlag) {
				//编辑不修改
				holder.edit_layout.setVisibility(View.GONE);
				linearParams.setMargins(CommonUtils.dip2px(context, 10),0, CommonUtils.dip2px(context, 10),  CommonUtils.dip2px(context, 5));
				holder.card_layout.setLayoutParams(linearParams);
			} else {
				//编辑修改
				holder.edit_layout.setVisibility(View.VISIBLE);
				linearParams.setMargins(0,0, CommonUtils.dip2px(context, -59),  CommonUtils.dip2px(context, 5));
				holder.card_layout.setLayoutParams(linearParams);
			}
		}
		//渲染出信用卡银行的icon
		String cardType = dataBean.getBankName();
		// An empty bank name (Is.isNoEmpty fails) shows other_cx, the layout's own icon.
		if (Is.isNoEmpty(cardType)){
			// The name is matched by substring with contains, checked from top to bottom, and the
			// first match wins. A bank name holding extra text around a listed key still matches
			// that key, and a name holding two keys takes the one listed first.
			if (cardType.contains("招商银行") ){
				// Every bank branch has the same inner shape: check state 1 loads the name ending
				// in _cx and any other value loads the one ending in _xy. Each name is resolved by
				// MResource at bind time.
				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zs_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zs_xy"));
				}
			}else if(cardType.contains("中国银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zg_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zg_xy"));
				}
			}else if(cardType.contains("光大银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gd_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gd_xy"));
				}
			}else if(cardType.contains("广发银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gf_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gf_xy"));
				}
			}else if(cardType.contains("广东发展银行")){

				// A second key leading to the same gf_cx and gf_xy pair as the branch above, so
				// either spelling of the bank name shows one icon.
				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gf_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gf_xy"));
				}
			}else if(cardType.contains("工商银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gs_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gs_xy"));
				}
			}else if(cardType.contains("华夏银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hx_xy"));
				}
			}else if(cardType.contains("建设银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "js_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "js_xy"));
				}
			}else if(cardType.contains("交通银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jt_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jt_xy"));
				}
			}else if(cardType.contains("民生银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ms_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ms_xy"));
				}
			}else if(cardType.contains("农业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ny_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ny_xy"));
				}
			}else if(cardType.contains("平安银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "pa_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "pa_xy"));
				}
			}else if(cardType.contains("浦东发展") || cardType.contains("浦发银行")){

				// This branch accepts either of two keys through the || test, and both lead to the
				// pf icon pair.
				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "pf_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "pf_xy"));
				}
			}else if(cardType.contains("广州银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gz_xy"));
				}
			}else if(cardType.contains("兴业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "xy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "xy_xy"));
				}
			}else if(cardType.contains("中信银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zx_xy"));
				}
			}else if(cardType.contains("北京银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bj_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bj_xy"));
				}
			}else if(cardType.contains("东莞银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dg_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dg_xy"));
				}
			}else if(cardType.contains("邮政")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "yz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "yz_xy"));
				}
			}else if(cardType.contains("包商")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bs_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bs_xy"));
				}
			}else if(cardType.contains("鄞州")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jz_xy"));
				}
			}else if(cardType.contains("宁波银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lb_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lb_xy"));
				}
			}else if(cardType.contains("上海银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "sh_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "sh_xy"));
				}
			}else if(cardType.contains("泰隆")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tl_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tl_xy"));
				}
			}else if(cardType.contains("台州银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tz_xy"));
				}
			}else if(cardType.contains("贵阳银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gy_xy"));
				}
			}else if(cardType.contains("安徽省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ans_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "ans_xy"));
				}
			}else if(cardType.contains("北京农村商业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bns_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "bns_xy"));
				}
			}else if(cardType.contains("大连银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dl_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dl_xy"));
				}
			}else if(cardType.contains("东莞农村商业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dns_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "dns_xy"));
				}
			}else if(cardType.contains("福建省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "fnx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "fnx_xy"));
				}
			}else if(cardType.contains("广西农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gnx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gnx_xy"));
				}
			}else if(cardType.contains("广州农村商业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gns_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "gns_xy"));
				}
			}else if(cardType.contains("哈尔滨银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "heb_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "heb_xy"));
				}
			}else if(cardType.contains("海南省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hnx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hnx_xy"));
				}
			}else if(cardType.contains("邯郸市商业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hs_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hs_xy"));
				}
			}else if(cardType.contains("汉口银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hk_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hk_xy"));
				}
			}else if(cardType.contains("杭州银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hz_xy"));
				}
			}else if(cardType.contains("恒丰银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hf_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hf_xy"));
				}
			}else if(cardType.contains("徽商银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hsy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "hsy_xy"));
				}
			}else if(cardType.contains("吉林农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jl_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jl_xy"));
				}
			}else if(cardType.contains("吉林银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jly_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jly_xy"));
				}
			}else if(cardType.contains("江苏省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jnx_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jnx_xy"));
				}
			}else if(cardType.contains("江苏银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jsy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "jsy_xy"));
				}
			}else if(cardType.contains("昆仑银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "kl_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "kl_xy"));
				}
			}else if(cardType.contains("柳州银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lz_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lz_xy"));
				}
			}else if(cardType.contains("龙江银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lj_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "lj_xy"));
				}
			}else if(cardType.contains("南京银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "nj_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "nj_xy"));
				}
			}else if(cardType.contains("厦门银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "xm_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "xm_xy"));
				}
			}else if(cardType.contains("上海农商银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "sn_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "sn_xy"));
				}
			}else if(cardType.contains("天津银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tj_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "tj_xy"));
				}
			}else if(cardType.contains("乌海银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "wh_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "wh_xy"));
				}
			}else if(cardType.contains("云南省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "yn_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "yn_xy"));
				}
			}else if(cardType.contains("浙江省农村信用社")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zj_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zj_xy"));
				}
			}else if(cardType.contains("浙商银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zsy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "zsy_xy"));
				}
			}else if(cardType.contains("重庆农村商业银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "cq_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "cq_xy"));
				}
			}else if(cardType.contains("重庆银行")){

				if (mCheckState == 1) {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "cqy_cx"));
				} else {
					holder.face.setImageResource(MResource.getIdByName(context, "drawable", "cqy_xy"));
				}
			}else {
				// A non-empty name that matches no key falls back to the other icon pair. It still
				// follows mCheckState, with 1 giving other_cx and anything else giving other_xy.
				// These two are referenced through R directly rather than looked up by name.
				if (mCheckState == 1) {
					holder.face.setImageResource(R.drawable.other_cx);
				} else {
					holder.face.setImageResource(R.drawable.other_xy);
				}
			}
		} else {
			// Unlike the fallback above, this branch does not check mCheckState, so rows without a
			// name show other_cx in either state.
			holder.face.setImageResource(R.drawable.other_cx);
		}
		// The view is returned with every widget state set above, ready for the list to show; it
		// is the same object that was passed in when a row was recycled.
		return convertView;
	}

	/**
	 * Holds references to a row's child views so that a recycled row skips its findViewById
	 * lookups; one instance is created per inflated view and kept in that view's tag.
	 */
	class ViedHolder {
		TextView card_no;
		TextView card_type;
		ImageView face;
		CheckBox checkbox;
		LinearLayout edit_layout;
		RelativeLayout card_layout;

	}
}
