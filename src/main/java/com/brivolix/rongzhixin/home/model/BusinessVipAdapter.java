/*
 * Builds one pager page per GradeBean from the recycler_item layout, filling the icon, the name,
 * two content texts and the button text from that bean. Each page's button reports its bean's
 * level value to the listener set through setOnUpgradeClick. The listener is read at click time,
 * so it can be set after the pages exist. A marker view shows only on the page whose level equals
 * the bean's business level.
 */
package com.brivolix.rongzhixin.home.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.rongzhixin.mine.model.GradeBean;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.List;

/**
 * 代理等级页：每个 GradeBean 一页（与会员等级的 UpgradeAdapter 同一页面布局 recycler_item）。
 * 按钮把该页的等级交给 OnUpgradeClick；不可升级的页按钮不可点，用户当前等级的页显示标记。
 */
public class BusinessVipAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<GradeBean> mList;
    /**
     * Read on every click, so it can be replaced at any time; while it is null, the buttons do
     * nothing.
     */
    private OnUpgradeClick onUpgradeClick;

    public BusinessVipAdapter(Context context, List<GradeBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "recycler_item"), null);
        final GradeBean bean = mList.get(position);
        ((ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "sj_icon"))).setImageResource(bean.getIcon());
        ((TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "text_dj"))).setText(bean.getName());
        ((TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content2"))).setText(bean.getContent());
        ((TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"))).setText(bean.getContent2());
        Button submit = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "submit"));
        // The button text comes from the bean itself, so the adapter picks no wording of its own.
        submit.setText(bean.getBtnText());
        // Levels 7 and 8 always lead to customer service, so their button stays active.
        submit.setEnabled(!bean.isNoUpgrade() || bean.getLevelValue() == 7 || bean.getLevelValue() == 8);
        // The listener is attached even to disabled buttons, which deliver no clicks. A
        // non-upgradeable level 5 page therefore never calls back, while a level 8 page does.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpgradeClick != null) {
                    onUpgradeClick.onClick(bean.getLevelValue());
                }
            }
        });
        // Each bean carries the user's business level itself, so no adapter-wide state is needed.
        // A level 3 page with business level 3 shows the marker, and every other page hides it.
        ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "mq"))
                .setVisibility(bean.getLevelValue() == bean.getBusinessLevel() ? View.VISIBLE : View.GONE);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnUpgradeClick(OnUpgradeClick onUpgradeClick) {
        this.onUpgradeClick = onUpgradeClick;
    }

    /**
     * Receives the level value of the page whose button was tapped.
     */
    public interface OnUpgradeClick {
        void onClick(int grade);
    }
}
