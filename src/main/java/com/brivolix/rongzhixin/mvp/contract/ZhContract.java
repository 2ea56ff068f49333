package com.brivolix.rongzhixin.mvp.contract;

import com.brivolix.rongzhixin.bean.ZhOutBean;
import com.brivolix.rongzhixin.utils.HttpCallback;

import java.util.ArrayList;

/**
 * Bank branch lookup: the branches of a bank in a city, optionally filtered by a key word.
 */
public interface ZhContract {

    interface View {
        void getZhListSuccess(ArrayList<ZhOutBean.Item> list);
    }

    interface Model {
        void getZhList(String bankCode, String cityName, String areaName, String keyWord, HttpCallback callback);
    }
}
