/*
 * Loads one page of profit-share records for this fragment. It pairs a MoreFenRunFragmentContract
 * view with a model typed by FenRunDetailContract. The context and both collaborators must be set
 * before getFenRunInfo. The caller's type returns to the view unchanged.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.mvp.contract.FenRunDetailContract;
import com.brivolix.rongzhixin.mvp.contract.MoreFenRunFragmentContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Profit share records (1079): Data {GroupType, PageCount, TransProfit, Item[]}; type 1 reloads, 2 appends. */
public class MoreFenRunFragmentPresenter {
    private Context mContext;
    private MoreFenRunFragmentContract.View mView;
    private FenRunDetailContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(MoreFenRunFragmentContract.View view, FenRunDetailContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getFenRunInfo(FenRunDetailOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getFenRunInfo(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                // Gson reads the Item array's JSON text; a missing key falls back to "[]", which
                // gives an empty list.
                ArrayList<FenRunOutBean.Item> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<FenRunOutBean.Item>>() {
                        }.getType());
                // Absent numbers read as 0, with TransProfit as 0.0. A null list becomes an empty
                // one, so the view always gets a list.
                mView.getFenRunInfoSuccess(object.optInt("GroupType"), object.optInt("PageCount"),
                        object.optDouble("TransProfit", 0), list != null ? list : new ArrayList<FenRunOutBean.Item>(), type);
            }
        });
    }
}
