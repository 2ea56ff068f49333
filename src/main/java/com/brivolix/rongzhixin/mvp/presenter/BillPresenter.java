/*
 * Uses the same paged bill request as the bill fragment, for the bill screen: the model fetches
 * one page, Reply passes on its data, and ok splits it into page count, total money and items
 * before calling the view with the type unchanged. setContext and setViewAndModel come first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.mvp.contract.BillContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Bills, page by page (1012): Data {PageCount, SumMoney, Item[]}; type 1 reloads, 2 appends. */
public class BillPresenter {
    private Context mContext;
    private BillContract.View mView;
    private BillContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(BillContract.View view, BillContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBillInfo(BillOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getBillInfo(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                ArrayList<MyBillOutBean.Item> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<MyBillOutBean.Item>>() {
                        }.getType());
                // Missing fields fall back: PageCount to 0, SumMoney to 0.0 and an absent Item to
                // an empty list; for example, Data {PageCount:3} gives (3, 0.0, [], type).
                mView.getBillInfoSuccess(object.optInt("PageCount"), object.optDouble("SumMoney", 0),
                        list != null ? list : new ArrayList<MyBillOutBean.Item>(), type);
            }
        });
    }
}
