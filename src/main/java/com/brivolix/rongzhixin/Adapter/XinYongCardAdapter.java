/*
 * Shows a list of card items in an AdapterView, with one image per row chosen from the item's bank
 * name and a state fixed at construction. The constructor stores the caller's list, context and
 * state. setData swaps in a new list and tells the view to redraw, and the view then calls
 * getCount and getView. getView reuses rows through a holder kept in each view's tag, then tests
 * the name against a chain of substrings: state 1 loads the '_cx' drawable of the matched pair and
 * any other state loads the '_xy' one. Layout, view and drawable ids are all looked up through
 * MResource by a type string and a name string.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;

/**
 * Keeps a reference to the caller's list, not a copy, so the list, the state and the context must
 * all be set before the AdapterView first asks for rows.
 */
public class XinYongCardAdapter extends BaseAdapter {
    /**
     * Set only in the constructor and never changed here, so showing the other image set needs a
     * new adapter. A value of 1 selects '_cx' in every branch, and any other value, such as 0 or
     * 2, selects '_xy'.
     */
    private int mCheckState;
    /**
     * The list object the caller passed, so later changes to it show at the next getCount or
     * getView, though the screen only refreshes after notifyDataSetChanged. It must be non-null,
     * because getCount and getView call it without a check.
     */
    private ArrayList<CardOutBean.Item> mList;
    /**
     * Used for every MResource lookup in getView: one for the layout and one for the view id on
     * each new row, and one drawable lookup on each bind.
     */
    private Context mContext;
    /**
     * Created once from the same context and reused for every inflated row.
     */
    private LayoutInflater mInflater;


    /**
     * The three arguments are stored as given. The list is shared with the caller, and the state
     * decides the image suffix for the lifetime of this adapter.
     */
    public XinYongCardAdapter(ArrayList<CardOutBean.Item> list, Context context, int state) {
        this.mList = list;
        this.mContext = context;
        this.mCheckState = state;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference rather than copying items, so the adapter and the caller then share
     * the new list. A null list here would make the next getCount throw.
     */
    public void setData(ArrayList<CardOutBean.Item> list) {
        this.mList = list;
        // Without this call the AdapterView keeps its old row count and old rows until something
        // else makes it lay out again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // size() is never negative, so both arms give the same number. An empty list yields 0, and
        // then getView is not called.
        return mList.size() > 0 ? mList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        // The AdapterView passes positions from 0 to getCount()-1. A position outside that range
        // makes the list throw IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id stays with a position rather than an item, and
        // ids move when setData brings a list in a different order.
        return position;
    }

    /**
     * Builds a new row view or reuses one. findViewById runs only when a view is inflated; a
     * reused view brings its holder through its tag. The chain below sets the image. When the name
     * is empty or matches no key, the image is cleared, so a reused row shows no image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the layout's size parameters be read
            // against the list without adding the row to it. The AdapterView adds the returned
            // view itself.
            convertView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "item_xinyongka"), viewGroup, false);
            holder = new ViewHolder();
            // This lookup runs only here, once per newly inflated row. Later binds of the same row
            // read the stored field instead of searching the view tree.
            holder.mImgBank = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "img_bank"));
            // Storing the holder in the tag is what lets the else branch find the ImageView when
            // the row is recycled.
            convertView.setTag(holder);
        } else {
            // BaseAdapter reports one view type by default, and no override is shown, so a
            // recycled view came from this method and carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        //数据处理
        CardOutBean.Item dataBean = mList.get(position);
        // Only the bank name decides the image. No other field of the item is read while binding.
        String cardType = dataBean.getBankName();
        // The image is cleared first, so an empty name or a name that matches no key shows none.
        holder.mImgBank.setImageDrawable(null);
        // The whole chain below runs only when Is.isNoEmpty accepts the name, so the name's
        // content is never tested without that check.
        if (Is.isNoEmpty(cardType)) {
            // Each test is a substring match, so text before or after a key still matches, and the
            // first matching branch stops the chain. For example, a name that holds both 招商银行 and
            // 中国银行 gets this branch's pair, because this test comes first. Moving a branch up or
            // down can change the image for such names.
            if (cardType.contains("招商银行")) {
                // Every branch repeats this pattern: state 1 loads the first name of the pair and
                // any other state loads the second. The drawable id is looked up by name on each
                // bind, not cached.
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zs_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zs_xy"));
                }

            } else if (cardType.contains("中国银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zg_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zg_xy"));
                }
            } else if (cardType.contains("光大银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gd_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gd_xy"));
                }
            } else if (cardType.contains("广发银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gf_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gf_xy"));
                }
            } else if (cardType.contains("工商银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gs_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gs_xy"));
                }
            } else if (cardType.contains("华夏银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hx_xy"));
                }
            } else if (cardType.contains("建设银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "js_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "js_xy"));
                }
            } else if (cardType.contains("交通银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jt_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jt_xy"));
                }
            } else if (cardType.contains("民生银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ms_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ms_xy"));
                }
            } else if (cardType.contains("农业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ny_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ny_xy"));
                }
            } else if (cardType.contains("平安银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "pa_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "pa_xy"));
                }
            } else if (cardType.contains("浦东发展")||cardType.contains("浦发银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "pf_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "pf_xy"));
                }
            } else if (cardType.contains("广州银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gz_xy"));
                }
            } else if (cardType.contains("兴业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "xy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "xy_xy"));
                }
            } else if (cardType.contains("中信银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zx_xy"));
                }
            } else if (cardType.contains("北京银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bj_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bj_xy"));
                }
            } else if (cardType.contains("东莞银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dg_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dg_xy"));
                }
            } else if (cardType.contains("邮政")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "yz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "yz_xy"));
                }
            } else if (cardType.contains("包商")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bs_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bs_xy"));
                }
            } else if (cardType.contains("鄞州")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jz_xy"));
                }
            } else if (cardType.contains("宁波银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lb_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lb_xy"));
                }
            } else if (cardType.contains("上海银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "sh_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "sh_xy"));
                }
            } else if (cardType.contains("泰隆")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tl_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tl_xy"));
                }
            } else if (cardType.contains("台州银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tz_xy"));
                }
            } else if (cardType.contains("贵阳银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gy_xy"));
                }
            } else if (cardType.contains("安徽省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ans_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "ans_xy"));
                }
            } else if (cardType.contains("北京农村商业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bns_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "bns_xy"));
                }
            } else if (cardType.contains("大连银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dl_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dl_xy"));
                }
            } else if (cardType.contains("东莞农村商业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dns_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "dns_xy"));
                }
            } else if (cardType.contains("福建省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "fnx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "fnx_xy"));
                }
            } else if (cardType.contains("广西农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gnx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gnx_xy"));
                }
            } else if (cardType.contains("广州农村商业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gns_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "gns_xy"));
                }
            } else if (cardType.contains("哈尔滨银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "heb_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "heb_xy"));
                }
            } else if (cardType.contains("海南省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hnx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hnx_xy"));
                }
            } else if (cardType.contains("邯郸市商业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hs_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hs_xy"));
                }
            } else if (cardType.contains("汉口银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hk_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hk_xy"));
                }
            } else if (cardType.contains("杭州银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hz_xy"));
                }
            } else if (cardType.contains("恒丰银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hf_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hf_xy"));
                }

            } else if (cardType.contains("徽商银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hsy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "hsy_xy"));
                }
            } else if (cardType.contains("吉林农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jl_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jl_xy"));
                }
            } else if (cardType.contains("吉林银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jly_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jly_xy"));
                }
            } else if (cardType.contains("江苏省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jnx_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jnx_xy"));
                }
            } else if (cardType.contains("江苏银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jsy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "jsy_xy"));
                }
            } else if (cardType.contains("昆仑银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "kl_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "kl_xy"));
                }
            } else if (cardType.contains("柳州银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lz_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lz_xy"));
                }
            } else if (cardType.contains("龙江银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lj_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "lj_xy"));
                }
            } else if (cardType.contains("南京银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "nj_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "nj_xy"));
                }
            } else if (cardType.contains("厦门银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "xm_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "xm_xy"));
                }
            } else if (cardType.contains("上海农商银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "sn_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "sn_xy"));
                }
            } else if (cardType.contains("天津银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tj_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "tj_xy"));
                }
            } else if (cardType.contains("乌海银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "wh_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "wh_xy"));
                }
            } else if (cardType.contains("云南省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "yn_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "yn_xy"));
                }
            } else if (cardType.contains("浙江省农村信用社")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zj_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zj_xy"));
                }
            } else if (cardType.contains("浙商银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zsy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "zsy_xy"));
                }
            } else if (cardType.contains("重庆农村商业银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "cq_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "cq_xy"));
                }
            } else if (cardType.contains("重庆银行")) {
                if (mCheckState == 1) {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "cqy_cx"));
                } else {
                    holder.mImgBank.setImageResource(MResource.getIdByName(mContext, "drawable", "cqy_xy"));
                }
            }

        }


        // Returns the fresh or recycled row. On a recycled row the ImageView stays the same and
        // only its drawable has been replaced.
        return convertView;
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter. It
     * lives as long as the row view that carries it in its tag.
     */
    class ViewHolder {


        /**
         * Assigned once when the row is inflated and read on every later bind of that row, so it
         * always points into the same row's layout.
         */
        ImageView mImgBank;

    }

}
