/*
 * Supplies a list view with one row per XykBean card, built from the item_card layout whose ids
 * are looked up by name through MResource. getView inflates a row only when no recycled view is
 * offered and keeps the row's child views in a ViedHolder stored as the view's tag. It then fills
 * the row from the bean at that position: a masked card number, either the img marker or a title
 * cut from the remark, and a bank icon chosen by matching the bank name. setData replaces the
 * backing list and asks the list view to redraw, so getCount, getItem and getView all read
 * whichever list was set last. The mCheckState field decides which of two drawable variants every
 * bank icon uses.
 */
package com.brivolix.rongzhixin.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.XykBean;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

public class XykListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<XykBean> list;

    /**
     * Chooses the icon variant in getView: the value 1 picks each bank's _cx drawable, and any
     * other value picks its _xy drawable. It starts at 1.
     */
    private int mCheckState = 1;

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to it appear
     * after the next notifyDataSetChanged. The inflater is created once here and reused for every
     * row getView builds.
     */
    public XykListAdapter(ArrayList<XykBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /*
    设置数据源
     */
    public void setData(ArrayList<XykBean> list){
        // Swaps only the reference; notifyDataSetChanged then makes the list view call getCount
        // and getView again against the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives the same number as list.size(), so an empty list yields 0 rows.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at that position; a position outside the list throws
        // IndexOutOfBoundsException from ArrayList.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a particular card and shifts
        // when setData changes the order.
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViedHolder viedHolder = null;
        if (convertView == null) {
            // Passing parent with attach set to false gives the row its layout params from the
            // list view without adding it here; the list view adds the row itself.
            convertView = inflater.inflate(MResource.getIdByName(context,"layout","item_card"), parent, false);
            // Each child view is found once per inflated row, and the holder is then reused for
            // every later position this view is recycled for.
            viedHolder = new ViedHolder();

            viedHolder.card_no = convertView.findViewById(MResource.getIdByName(context,"id","card_no"));
            viedHolder.face = convertView.findViewById(MResource.getIdByName(context,"id","face3"));
            viedHolder.edit_layout = convertView.findViewById(MResource.getIdByName(context,"id","edit_layout"));
            viedHolder.card_layout = convertView.findViewById(MResource.getIdByName(context,"id","card_layout"));
            viedHolder.checkbox = convertView.findViewById(MResource.getIdByName(context,"id","checkbox"));
            viedHolder.card_txt= convertView.findViewById(MResource.getIdByName(context,"id","card_txt"));
            viedHolder.img = convertView.findViewById(MResource.getIdByName(context,"id","img"));

            // The tag written here is what the else branch reads back, so every convertView handed
            // in must have been built by this method.
            convertView.setTag(viedHolder);
        } else{
            viedHolder = (ViedHolder) convertView.getTag();
        }
        // Each visible value below is set on every call, in every branch, because a recycled
        // convertView still shows whatever the previous position put there.
        final XykBean dataBean = list.get(position);
        String cardNo = dataBean.getBankNo();
        // Keeps only the last four characters behind three fixed masked groups, whatever the real
        // length. A number ending 2345 shows as "**** **** **** 2345". A number of four or fewer
        // characters is shown as it is.
        if (cardNo != null && cardNo.length() > 4){
            viedHolder.card_no.setText("**** **** **** " + cardNo.substring(cardNo.length() - 4,cardNo.length()));
        } else {
            viedHolder.card_no.setText(cardNo);
        }
        // A default card shows img and hides card_txt, while any other card hides img and shows
        // card_txt filled from the remark. Both visibilities are set each time so that a recycled
        // row cannot keep the other state.
        if (dataBean.isDefault()){
            viedHolder.img.setVisibility(View.VISIBLE);
            viedHolder.card_txt.setVisibility(View.GONE);
        }else{
            viedHolder.img.setVisibility(View.GONE);
            viedHolder.card_txt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataBean.getRemark())) {

                // Only the text before the first full-width semicolon is used. A remark made only
                // of that semicolon splits into an empty array and reaches the else branch below.
                // A remark that starts with it, such as "；abc", gives an empty first element and
                // therefore a blank title.
                String[] remark = dataBean.getRemark().split("；");
                if (remark != null && remark.length > 0){
                    if(!TextUtils.isEmpty(remark[0])){
                        // The first segment is cut at its last "|" and then at its last full-width
                        // "（". For "A（B）|C" the first cut leaves "A（B）" and the second leaves "A".
                        // A segment with neither character keeps its full text, and one whose only
                        // "|" is its first character becomes empty.
                        String title = remark[0];
                        if (title.contains("|")) {
                            title = title.substring(0, title.lastIndexOf("|"));
                        }
                        if (title.contains("（")) {
                            title = title.substring(0, title.lastIndexOf("（"));
                        }
                        viedHolder.card_txt.setText(title);
                    }else{
                        viedHolder.card_txt.setText("");
                    }
                }else{
                    viedHolder.card_txt.setText("");
                }
            }else{
                // Every path without a usable title clears card_txt, so a recycled row never shows
                // the previous card's title.
                viedHolder.card_txt.setText("");
            }
        }

        // The icon is picked by substring match against the bank name. The first branch whose key
        // the name contains wins, so a broader key placed above a narrower one would take its
        // rows. When no key matches, or the name is empty, face shows the layout's other_cx.
        viedHolder.face.setImageResource(MResource.getIdByName(context,"drawable","other_cx"));
        // face has already been set to other_cx just above, so a recycled row never keeps the
        // previous card's bank icon when no key below matches.
        String cardType = dataBean.getBankName();
        if (Is.isNoEmpty(cardType)) {
            // Matching uses contains, not equality. "中国工商银行" has neither this key nor "中国银行" as a
            // run of characters, so it matches "工商银行" at the fifth test and gets gs_cx while
            // mCheckState is 1.
            if (cardType.contains("招商银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","zs_cx"):MResource.getIdByName(context,"drawable","zs_xy"));
            } else if (cardType.contains("中国银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","zg_cx"):MResource.getIdByName(context,"drawable","zg_xy"));
            } else if (cardType.contains("光大银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gd_cx"):MResource.getIdByName(context,"drawable","gd_xy"));
            } else if (cardType.contains("广发银行") || cardType.contains("广东发展银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gf_cx"):MResource.getIdByName(context,"drawable","gf_xy"));
            } else if (cardType.contains("工商银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gs_cx"):MResource.getIdByName(context,"drawable","gs_xy"));
            } else if (cardType.contains("华夏银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hx_cx"):MResource.getIdByName(context,"drawable","hx_xy"));
            } else if (cardType.contains("建设银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","js_cx"):MResource.getIdByName(context,"drawable","js_xy"));
            } else if (cardType.contains("交通银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jt_cx"):MResource.getIdByName(context,"drawable","jt_xy"));
            } else if (cardType.contains("民生银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","ms_cx"):MResource.getIdByName(context,"drawable","ms_xy"));
            } else if (cardType.contains("农业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","ny_cx"):MResource.getIdByName(context,"drawable","ny_xy"));
            } else if (cardType.contains("平安银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","pa_cx"):MResource.getIdByName(context,"drawable","pa_xy"));
            } else if (cardType.contains("浦东发展") || cardType.contains("浦发银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","pf_cx"):MResource.getIdByName(context,"drawable","pf_xy"));
            } else if (cardType.contains("广州银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gz_cx"):MResource.getIdByName(context,"drawable","gz_xy"));
            } else if (cardType.contains("兴业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","xy_cx"):MResource.getIdByName(context,"drawable","xy_xy"));
            } else if (cardType.contains("中信银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","zx_cx"):MResource.getIdByName(context,"drawable","zx_xy"));
            } else if (cardType.contains("北京银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","bj_cx"):MResource.getIdByName(context,"drawable","bj_xy"));
            } else if (cardType.contains("东莞银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","dg_cx"):MResource.getIdByName(context,"drawable","dg_xy"));
            } else if (cardType.contains("邮政")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","yz_cx"):MResource.getIdByName(context,"drawable","yz_xy"));
            } else if (cardType.contains("包商")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","bs_cx"):MResource.getIdByName(context,"drawable","bs_xy"));
            } else if (cardType.contains("鄞州")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jz_cx"):MResource.getIdByName(context,"drawable","jz_xy"));
            } else if (cardType.contains("宁波银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","lb_cx"):MResource.getIdByName(context,"drawable","lb_xy"));
            } else if (cardType.contains("上海银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","sh_cx"):MResource.getIdByName(context,"drawable","sh_xy"));
            } else if (cardType.contains("泰隆")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","tl_cx"):MResource.getIdByName(context,"drawable","tl_xy"));
            } else if (cardType.contains("台州银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","tz_cx"):MResource.getIdByName(context,"drawable","tz_xy"));
            } else if (cardType.contains("贵阳银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gy_cx"):MResource.getIdByName(context,"drawable","gy_xy"));
            } else if (cardType.contains("安徽省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","ans_cx"):MResource.getIdByName(context,"drawable","ans_xy"));
            } else if (cardType.contains("北京农村商业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","bns_cx"):MResource.getIdByName(context,"drawable","bns_xy"));
            } else if (cardType.contains("大连银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","dl_cx"):MResource.getIdByName(context,"drawable","dl_xy"));
            } else if (cardType.contains("东莞农村商业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","dns_cx"):MResource.getIdByName(context,"drawable","dns_xy"));
            } else if (cardType.contains("福建省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","fnx_cx"):MResource.getIdByName(context,"drawable","fnx_xy"));
            } else if (cardType.contains("广西农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gnx_cx"):MResource.getIdByName(context,"drawable","gnx_xy"));
            } else if (cardType.contains("广州农村商业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","gns_cx"):MResource.getIdByName(context,"drawable","gns_xy"));
            } else if (cardType.contains("哈尔滨银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","heb_cx"):MResource.getIdByName(context,"drawable","heb_xy"));
            } else if (cardType.contains("海南省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hnx_cx"):MResource.getIdByName(context,"drawable","hnx_xy"));
            } else if (cardType.contains("邯郸市商业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hs_cx"):MResource.getIdByName(context,"drawable","hs_xy"));
            } else if (cardType.contains("汉口银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hk_cx"):MResource.getIdByName(context,"drawable","hk_xy"));
            } else if (cardType.contains("杭州银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hz_cx"):MResource.getIdByName(context,"drawable","hz_xy"));
            } else if (cardType.contains("恒丰银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hf_cx"):MResource.getIdByName(context,"drawable","hf_xy"));
            } else if (cardType.contains("徽商银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","hsy_cx"):MResource.getIdByName(context,"drawable","hsy_xy"));
            } else if (cardType.contains("吉林农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jl_cx"):MResource.getIdByName(context,"drawable","jl_xy"));
            } else if (cardType.contains("吉林银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jly_cx"):MResource.getIdByName(context,"drawable","jly_xy"));
            } else if (cardType.contains("江苏省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jnx_cx"):MResource.getIdByName(context,"drawable","jnx_xy"));
            } else if (cardType.contains("江苏银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","jsy_cx"):MResource.getIdByName(context,"drawable","jsy_xy"));
            } else if (cardType.contains("昆仑银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","kl_cx"):MResource.getIdByName(context,"drawable","kl_xy"));
            } else if (cardType.contains("柳州银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","lz_cx"):MResource.getIdByName(context,"drawable","lz_xy"));
            } else if (cardType.contains("龙江银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","lj_cx"):MResource.getIdByName(context,"drawable","lj_xy"));
            } else if (cardType.contains("南京银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","nj_cx"):MResource.getIdByName(context,"drawable","nj_xy"));
            } else if (cardType.contains("厦门银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","xm_cx"):MResource.getIdByName(context,"drawable","xm_xy"));
            } else if (cardType.contains("上海农商银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","sn_cx"):MResource.getIdByName(context,"drawable","sn_xy"));
            } else if (cardType.contains("天津银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","tj_cx"):MResource.getIdByName(context,"drawable","tj_xy"));
            } else if (cardType.contains("乌海银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","wh_cx"):MResource.getIdByName(context,"drawable","wh_xy"));
            } else if (cardType.contains("云南省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","yn_cx"):MResource.getIdByName(context,"drawable","yn_xy"));
            } else if (cardType.contains("浙江省农村信用社")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","zj_cx"):MResource.getIdByName(context,"drawable","zj_xy"));
            } else if (cardType.contains("浙商银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","zsy_cx"):MResource.getIdByName(context,"drawable","zsy_xy"));
            } else if (cardType.contains("重庆农村商业银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","cq_cx"):MResource.getIdByName(context,"drawable","cq_xy"));
            } else if (cardType.contains("重庆银行")) {
                viedHolder.face.setImageResource(mCheckState == 1 ? MResource.getIdByName(context,"drawable","cqy_cx"):MResource.getIdByName(context,"drawable","cqy_xy"));
            }

        }
        // When a view was recycled, this is the same view that was passed in, now refilled for
        // this position.
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row can skip the findViewById lookups; getView
     * stores it as the row's tag.
     */
    class ViedHolder {

        TextView card_no, card_type;
        /**
         * face shows the bank icon, while img is the marker shown in place of card_txt for a
         * default card.
         */
        ImageView face,img;
        LinearLayout edit_layout;
        CheckBox checkbox;
        RelativeLayout card_layout;
        TextView card_txt;
    }
}
