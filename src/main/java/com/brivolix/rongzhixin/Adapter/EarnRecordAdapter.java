/*
 * Fills the shared two-line row with one earnings or cash-out record: name as the title, time and
 * remark joined by two spaces as the content, and the amount on the right.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.EarnRecordOutBean;

import java.util.List;

/** 收益/提现记录行：名称、说明、时间、金额。 */
public class EarnRecordAdapter extends RowAdapter<EarnRecordOutBean.Data.RecommendPostCashBean> {
    /**
     * Takes the list before the context, the reverse of RowAdapter's order.
     */
    public EarnRecordAdapter(List<EarnRecordOutBean.Data.RecommendPostCashBean> list, Context context) {
        super(context, list);
    }

    @Override
    void bind(EarnRecordOutBean.Data.RecommendPostCashBean item, TextView title, TextView content, TextView right) {
        title.setText(s(item.getName()));
        content.setText(s(item.getCreateTime()) + "  " + s(item.getRemark()));
        right.setText(s(item.getMoney()));
    }
}
