/*
 * Feeds a ListView with one row per payment channel, binding each TongDaoOutBean.DataBean and its
 * nested MerchantPassBean and CardDetail into an item_tongdao2 row. Layout, view and drawable ids
 * are looked up by name through MResource at run time instead of through R. getView inflates a row
 * only when no recycled view is passed in, caches its child views in a ViewHolder stored as the
 * row's tag, and on every call rewrites those views from the item at that position. setData
 * replaces the list reference and asks the attached list to redraw.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.List;

public class TongDao2Adapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so it must be non-null while the adapter is
     * attached; setData swaps this reference.
     */
    private List<TongDaoOutBean.DataBean> infoBeanList;
    private LayoutInflater inflater;
    private Context context;

    public TongDao2Adapter(List<TongDaoOutBean.DataBean> infoBeanList, Context context) {
        this.infoBeanList = infoBeanList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<TongDaoOutBean.DataBean> infoBeanList) {
        this.infoBeanList = infoBeanList;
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

        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means layout params on the row's root in XML are not
            // resolved against the ListView; the lookups below run only for freshly inflated rows.
            convertView = inflater.inflate(MResource.getIdByName(context,"layout", "item_tongdao2"), null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "title"));
            holder.rate = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "rate"));
            holder.des = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "des"));
            holder.bz_content = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "bz_content"));
            holder.lab_layout = (LinearLayout) convertView.findViewById(MResource.getIdByName(context,"id", "lab_layout"));
            holder.logo = (ImageView) convertView.findViewById(MResource.getIdByName(context,"id", "logo"));
            holder.mine_layout = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context,"id", "mine_layout"));
            holder.time = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "time"));

            holder.card_layout = (LinearLayout) convertView.findViewById(MResource.getIdByName(context,"id", "card_layout"));
            holder.card = (TextView) convertView.findViewById(MResource.getIdByName(context,"id", "card"));
            // Storing the holder as the tag lets a recycled convertView skip all ten findViewById
            // lookups on later getView calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TongDaoOutBean.DataBean infoBean = infoBeanList.get(position);
        TongDaoOutBean.MerchantPassBean dataBean = null;
        // A null item still yields a row: white background, hidden card line, and the text cleared
        // in the final else branch below.
        if (infoBean != null) {

            dataBean = infoBean.getMerchantPass();
            TongDaoOutBean.CardDetail cardDetail = infoBean.getCardDetail();
            // The bank line shows only when a card detail exists and its bank name is non-empty; a
            // missing detail or empty name hides card_layout.
            if (cardDetail != null) {
                String card = "";
                if (!TextUtils.isEmpty(cardDetail.getBankName())) {
                    card = cardDetail.getBankName();
                }

                if (TextUtils.isEmpty(card)) {
                    holder.card_layout.setVisibility(View.GONE);
                } else {
                    holder.card.setText(card);
                    holder.card_layout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.card_layout.setVisibility(View.GONE);
            }

            // Any enable value other than exactly 1 greys the row with #e7e7e7; 1 restores white,
            // which matters because a recycled row may still carry the grey.
            if (infoBean.getEnable()!=1) {
                holder.mine_layout.setBackgroundColor(Color.parseColor("#e7e7e7"));
            } else {
                holder.mine_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        } else {

            holder.mine_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.card_layout.setVisibility(View.GONE);
        }

        // payType only selects the logo. A value matching none of these branches shows the
        // layout's icon_yinlian_1, the icon K0 and Y0 share.
        if (dataBean != null) {

            String s = dataBean.getPayType();
            if (context.getResources().getString(MResource.getIdByName(context,"string", "home_wx_Z0")).equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_wx_show"));
            } else if (context.getResources().getString(MResource.getIdByName(context,"string", "home_zfb_AO")).equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_zfb_show"));
            } else if ("K0".equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_yinlian_1"));
            } else if ("Q0".equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_qq_show"));
            } else if ("J0".equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_jd_show"));
            } else if ("Y0".equals(s)) {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_yinlian_1"));
            } else {
                holder.logo.setImageResource(MResource.getIdByName(context,"drawable", "icon_yinlian_1"));
            }

            String des = "";

            // The spending range appears only when the maximum is strictly greater than the
            // minimum, e.g. min 10 and max 5000 give "消费金额：" followed by the two values joined by
            // "-"; equal or reversed limits leave des empty.
            if (dataBean.getSingleMaxMoney() > dataBean.getSingleMinMoney()) {
                des = "消费金额：" + dataBean.getSingleMinMoney() + "-" + dataBean.getSingleMaxMoney() + "  ";
            }

            holder.des.setText(des);

            String timetext = "";
            // Both times must be non-empty and longer than 18 characters; characters 11 to 18 are
            // then taken from each, which for a "yyyy-MM-dd HH:mm:ss" layout is the HH:mm:ss part.
            // If either is shorter, the time text is set to empty.
            if (!TextUtils.isEmpty(dataBean.getStartTime()) && !TextUtils.isEmpty(dataBean.getEndTime())) {
                String st = dataBean.getStartTime();
                String et = dataBean.getEndTime();
                if (st.length() > 18 && et.length() > 18) {
                    st = st.substring(11, 19);
                    et = et.substring(11, 19);
                    timetext = "交易时间：" + st + "-" + et;
                }
            }
            holder.time.setText(timetext);
            String url = "";
            // payUrl is shown as the note, prefixed with "备注：", and alone decides whether
            // lab_layout is visible; with no payUrl the whole note block is hidden.
            if (!TextUtils.isEmpty(dataBean.getPayUrl())) {
                holder.lab_layout.setVisibility(View.VISIBLE);
                url = "备注：" + dataBean.getPayUrl();
                holder.bz_content.setText(url);
            } else {
                holder.lab_layout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dataBean.getRemark())) {
                // The remark is split on the full-width semicolon "；" into a name part and a rate
                // part.
                String[] remarks = dataBean.getRemark().split("；");


                if (remarks != null) {
                    // Title and rate are cleared first so a remark with a missing or empty part
                    // shows blanks instead of the recycled row's old values.
                    holder.title.setText("");
                    holder.rate.setText("");
                    if (remarks.length > 0) {
                        if (!TextUtils.isEmpty(remarks[0])) {
                            String name = remarks[0];

                            // The name keeps everything before the last "|", then everything
                            // before the last full-width "（"; e.g. "Alpha（night）|T1" becomes
                            // "Alpha（night）" and then "Alpha".
                            if (name.contains("|")) {
                                name = name.substring(0, name.lastIndexOf("|"));
                            }

                            if (name.contains("（")) {
                                name = name.substring(0, name.lastIndexOf("（"));
                            }

                            holder.title.setText(name);
                        }
                    }
                    if (remarks.length > 1) {
                        String rate = "";
                        if (!TextUtils.isEmpty(remarks[1])) {
                            // Spaces are removed, and a rate longer than one character that starts
                            // with "(" or "（" loses its first and last characters, e.g. " (0.38%)
                            // " becomes "(0.38%)" and then "0.38%".
                            rate = remarks[1].replace(" ", "");
                            if (rate.length() > 1) {
                                String first = rate.substring(0, 1);
                                if (first.equals("（") || first.equals("(")) {
                                    rate = rate.substring(1, rate.length() - 1);
                                }
                            }
                        }
                        holder.rate.setText(rate);
                    }
                } else {
                    holder.title.setText("");
                    holder.rate.setText("");
                    holder.des.setText("");
                    holder.lab_layout.setVisibility(View.GONE);
                }


            } else {
                holder.title.setText("");
                holder.rate.setText("");
                holder.des.setText("");
                holder.lab_layout.setVisibility(View.GONE);
            }
        } else {
            // With no merchant pass, title, rate, des and time are emptied and the note block
            // hidden; this branch also clears time, which the empty-remark branches above leave as
            // already set.
            holder.title.setText("");
            holder.rate.setText("");
            holder.des.setText("");
            holder.lab_layout.setVisibility(View.GONE);
            holder.time.setText("");
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row; created once per new row and reached again
     * through the row's tag.
     */
    class ViewHolder {
        TextView title, rate, des, bz_content, time, card;
        LinearLayout lab_layout, card_layout;
        ImageView logo;
        RelativeLayout mine_layout;


    }
}
