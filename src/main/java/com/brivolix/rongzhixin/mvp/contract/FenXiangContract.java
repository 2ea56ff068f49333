package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.List;

public interface FenXiangContract {

    interface View {
        /** 1110: the share pictures (Data: list of image URLs). */
        void getShareImageSuccess(List<String> imageUrls);
    }

    interface Model {
        void getShareImage(HttpCallback callback);
    }
}
