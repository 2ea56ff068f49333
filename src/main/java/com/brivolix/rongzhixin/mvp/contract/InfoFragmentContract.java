/*
 * Contract of the message fragment: fetch a page of messages and send a SingnReadOnBean.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.SingnReadOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

public interface InfoFragmentContract {

    interface View {
        void getMessageSuccess(List<MessageOutBean.SmsPushDetailBean> list, int pageCount, int type);

        /**
         * The callback gets a list position, so it points at one row of the page shown.
         */
        void getInfoSignSuccess(int position);
    }

    interface Model {
        void getInfoSign(SingnReadOnBean bean, HttpCallback callback);

        void getMessage(MessageListOnBean bean, HttpCallback callback);
    }
}
