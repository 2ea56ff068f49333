/*
 * Fills the shared two-line row with one car instalment plan: the car type's remark is the title,
 * the down payment and monthly payment are the content, and the period count sits on the right.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.model.HandCarInfoBean;

import java.util.List;

/** 汽车分期列表行：车型说明、首付和月供、期数。 */
public class CarHandAdapter extends RowAdapter<HandCarInfoBean.InfoBean1.InfoBean2> {
    public CarHandAdapter(Context context, List<HandCarInfoBean.InfoBean1.InfoBean2> list) {
        super(context, list);
    }

    @Override
    void bind(HandCarInfoBean.InfoBean1.InfoBean2 item, TextView title, TextView content, TextView right) {
        // A missing car type blanks all three fields, so a recycled row shows nothing of the
        // previous plan.
        if (item.getCarType() == null) {
            title.setText("");
            content.setText("");
            right.setText("");
            return;
        }
        title.setText(s(item.getCarType().getRemark()));
        // E.g. firstPay 3 and monthPay 2500 give 首付3万  月供2500元.
        content.setText("首付" + s(item.getCarType().getFirstPay()) + "万  月供" + s(item.getCarType().getMonthPay()) + "元");
        right.setText(s(item.getCarType().getPeriodNumber()) + "期");
    }
}
