/*
 * getVideoList sends an AgendIdOnBean, and the view receives the resulting ArrayList of
 * VideoTeachOutBean.Video items.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.VideoTeachOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

public interface VideoTeachContract {

    interface View {
        void getVideoListSuccess(ArrayList<VideoTeachOutBean.Video> list);
    }

    interface Model {
        void getVideoList(AgendIdOnBean bean, HttpCallback callback);
    }
}
