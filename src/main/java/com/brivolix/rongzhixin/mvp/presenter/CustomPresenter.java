/*
 * Loads a page of the merchants under the given merchant number and passes the page count, total
 * count and items to the view, together with the caller's type. The list view goes to Reply along
 * with the context. Unlike the bill screens, the counts are passed on as strings.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.CustorOutBean;
import com.brivolix.rongzhixin.mvp.contract.CustomContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/** The merchants the user owns (1103): Data {PageCount, Count, Item[]}; type 1 reloads, 2 appends. */
public class CustomPresenter {
    private Context mContext;
    private CustomContract.View mView;
    private CustomContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(CustomContract.View view, CustomContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getUserInfo(String merchantNo, int pageIndex, int pageSize, final int type, PullToRefreshListView listView) {
        mModel.getUserInfo(merchantNo, pageIndex, pageSize, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                ArrayList<CustorOutBean> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<CustorOutBean>>() {
                        }.getType());
                // PageCount and Count default to the text "0" when absent, and a missing Item
                // becomes an empty list, so none of the values handed to the view is null.
                mView.getUserInfoSuccess(object.optString("PageCount", "0"), object.optString("Count", "0"),
                        list != null ? list : new ArrayList<CustorOutBean>(), type);
            }
        });
    }
}
