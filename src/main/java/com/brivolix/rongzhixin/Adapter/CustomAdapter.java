/*
 * Fills the shared two-line row with one merchant: name and phone as the title, merchant number as
 * the content and creation time on the right. Null fields show as empty text through s.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.CustorOutBean;

import java.util.List;

/** 我的商户列表行：姓名、手机号、商户号、时间。 */
public class CustomAdapter extends RowAdapter<CustorOutBean> {
    public CustomAdapter(Context context, List<CustorOutBean> list) {
        super(context, list);
    }

    @Override
    void bind(CustorOutBean item, TextView title, TextView content, TextView right) {
        title.setText(s(item.getName()) + "  " + s(item.getPhoneNumber()));
        content.setText("商户号：" + s(item.getMerchantNo()));
        right.setText(s(item.getCreateTime()));
    }
}
