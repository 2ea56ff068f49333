/*
 * Fills the shared row with one points entry, signed by one flag that applies to the whole list.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.IntergralDetailsOutBean;

import java.util.List;

/** 积分明细行：说明、时间、积分（flag 0 收入 +，1 支出 -）。 */
public class IntergralDetailsAdapter extends RowAdapter<IntergralDetailsOutBean> {
    private int mFlag;

    public IntergralDetailsAdapter(Context context, List<IntergralDetailsOutBean> list, int flag) {
        super(context, list);
        mFlag = flag;
    }

    /**
     * The flag is stored before setData, so the redraw already shows the new sign.
     */
    public void setData(List<IntergralDetailsOutBean> list, int flag) {
        mFlag = flag;
        setData(list);
    }

    @Override
    void bind(IntergralDetailsOutBean item, TextView title, TextView content, TextView right) {
        title.setText(s(item.getRemark()));
        content.setText(s(item.getCreateTime()));
        // Only flag 1 gives a minus; e.g. integral 20 shows -20 with flag 1 and +20 otherwise.
        right.setText((mFlag == 1 ? "-" : "+") + s(item.getIntegral()));
    }
}
