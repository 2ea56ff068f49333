/*
 * Uploads an UpQianMingOnBean through an HttpCallback, and upQianMingImgSuccess tells the view of
 * success without any data.
 */
package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.UpQianMingOnBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

public interface QianMingContract {

    interface View {
        void upQianMingImgSuccess();
    }

    interface Model {
        void upQianMingImg(UpQianMingOnBean bean, HttpCallback callback);
    }
}
