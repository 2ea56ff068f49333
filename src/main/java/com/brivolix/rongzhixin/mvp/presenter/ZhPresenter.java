/*
 * Fetches the branches that match a bank code, city, area and keyword through the model, then
 * hands the parsed list to the view. setContext and setViewAndModel must both run before
 * getZhList, because the request uses mContext and mModel and the reply uses mView.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ZhOutBean;
import com.brivolix.rongzhixin.mvp.contract.ZhContract;

import java.util.ArrayList;

/** Branches of a bank in a city. */
public class ZhPresenter {
    private Context mContext;
    private ZhContract.View mView;
    private ZhContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ZhContract.View view, ZhContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getZhList(String bankCode, String cityName, String areaName, String keyWord) {
        mModel.getZhList(bankCode, cityName, areaName, keyWord, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Parses the reply's data as a JSON array of items. Gson gives null for null or
                // empty data.
                ArrayList<ZhOutBean.Item> list = mGson.fromJson(data, new TypeToken<ArrayList<ZhOutBean.Item>>() {
                }.getType());
                // A null parse becomes an empty list, so the view never receives null.
                mView.getZhListSuccess(list != null ? list : new ArrayList<ZhOutBean.Item>());
            }
        });
    }
}
