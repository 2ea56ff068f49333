/*
 * Fills the shared two-line row with one payment channel's name and remark, leaving the right-hand
 * field empty for every row.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.MposOutBean;

import java.util.List;

/** 刷卡通道行：名称、说明。 */
public class ScanTypeAdapter extends RowAdapter<MposOutBean.DataBean> {
    public ScanTypeAdapter(List<MposOutBean.DataBean> list, Context context) {
        super(context, list);
    }

    @Override
    void bind(MposOutBean.DataBean item, TextView title, TextView content, TextView right) {
        title.setText(s(item.getName()));
        content.setText(s(item.getRemark()));
        right.setText("");
    }
}
