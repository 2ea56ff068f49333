/*
 * Fills the shared two-line row with one message: title, content and notify time.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.MessageOutBean;

import java.util.List;

/** 消息行：标题（未读为蓝色）、内容、时间。 */
public class InfoAdapter extends RowAdapter<MessageOutBean.SmsPushDetailBean> {
    public InfoAdapter(Context context, List<MessageOutBean.SmsPushDetailBean> list) {
        super(context, list);
    }

    @Override
    void bind(MessageOutBean.SmsPushDetailBean item, TextView title, TextView content, TextView right) {
        title.setText(s(item.getMessTitle()));
        // The colour is set in both branches because rows are recycled. isNotifyAll 1 gives blue
        // #2480D2, and any other value gives dark grey #333333.
        title.setTextColor(item.getIsNotifyAll() == 1 ? Color.parseColor("#2480D2") : Color.parseColor("#333333"));
        content.setText(s(item.getMessContent()));
        right.setText(s(item.getNotifyTime()));
    }
}
