/*
 * Fills the shared two-line row with a profit-share entry whose title depends on the grouping
 * mode. The content (transaction amount) and the right side (profit with a leading plus) are the
 * same in both modes.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.FenRunOutBean;

import java.util.List;

/**
 * 分润行。groupType 1 为按结算日汇总（日期、交易额、分润），其他为明细（商户、类型、交易额、分润）。
 */
public class FenRunAdapter extends RowAdapter<FenRunOutBean.Item> {
    private int mGroupType;

    public FenRunAdapter(Context context, List<FenRunOutBean.Item> list, int groupType) {
        super(context, list);
        mGroupType = groupType;
    }

    /**
     * Sets the mode before setData, so the redraw that setData triggers already uses the new mode.
     */
    public void setData(List<FenRunOutBean.Item> list, int groupType) {
        mGroupType = groupType;
        setData(list);
    }

    @Override
    void bind(FenRunOutBean.Item item, TextView title, TextView content, TextView right) {
        if (mGroupType == 1) {
            title.setText(s(item.getSettleDate()));
        } else {
            title.setText(s(item.getMerchantName()) + "  " + s(item.getTypeName()));
        }
        content.setText("交易金额：" + s(item.getTransMoney()));
        right.setText("+" + s(item.getProfit()));
    }
}
