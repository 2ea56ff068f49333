/*
 * Fills the shared row with one member. The phone number on the right becomes a tap target that
 * passes the number to the caller's OnClick.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.home.model.MemberDetailsBean;

import java.util.List;

/** 会员行：姓名、手机号（点手机号经 OnClick 拨打）、注册时间。 */
public class HuiYuanAdapter extends RowAdapter<MemberDetailsBean.DataBean.MerchantBean> {
    private final OnClick mOnClick;

    public HuiYuanAdapter(Context context, List<MemberDetailsBean.DataBean.MerchantBean> list, OnClick onClick) {
        super(context, list);
        mOnClick = onClick;
    }

    @Override
    void bind(final MemberDetailsBean.DataBean.MerchantBean item, TextView title, TextView content, TextView right) {
        // The level is appended as is, so level 3 reads VIP3 after the name.
        title.setText(s(item.getName()) + "  VIP" + item.getLevelValue());
        content.setText(s(item.getCreateTime()));
        right.setText(s(item.getPhoneNumber()));
        // RowAdapter clears the right view's listener before each bind, so the listener is set
        // again here for the current item.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.playThePhone(item.getPhoneNumber());
            }
        });
    }

    public interface OnClick {
        void playThePhone(String phoneNo);
    }
}
