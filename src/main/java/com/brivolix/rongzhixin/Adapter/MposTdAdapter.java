/*
 * Fills the shared two-line row with one card-payment channel, read from the item's merchantPass.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.MposTdOutBean;

import java.util.List;

/** 刷卡行业/通道行：行业名、单笔限额、费率；不可用的通道标“暂不可用”。 */
public class MposTdAdapter extends RowAdapter<MposTdOutBean.OutBean> {
    public MposTdAdapter(List<MposTdOutBean.OutBean> list, Context context) {
        super(context, list);
    }

    @Override
    void bind(MposTdOutBean.OutBean item, TextView title, TextView content, TextView right) {
        MposTdOutBean.DataBean pass = item.getMerchantPass();
        // Without a pass, all three fields are blanked so a recycled row keeps no old text.
        if (pass == null) {
            title.setText("");
            content.setText("");
            right.setText("");
            return;
        }
        title.setText(s(pass.getIndustryName()) + "  " + s(pass.getName()));
        // E.g. limits 10 and 20000 give 单笔 10 - 20000 元.
        content.setText("单笔 " + pass.getSingleMinMoney() + " - " + pass.getSingleMaxMoney() + " 元");
        // Only enable 1 shows the discount rate, e.g. 0.6 as 0.6%.
        right.setText(item.getEnable() == 1 ? s(pass.getChannel_Discount()) + "%" : "暂不可用");
    }
}
