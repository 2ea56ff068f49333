/*
 * Presenter for the paged member search. It parses Data as an object holding the page count, the
 * total count and the merchant array, then passes all three to the view with the caller's type.
 * Reply stops the given list and shows errors.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.contract.SearchContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Member search (1054): Data {PageCount, Count, Merchant[]}. */
public class SearchPresenter {
    private Context mContext;
    private SearchContract.View mView;
    private SearchContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(SearchContract.View view, SearchContract.Model model) {
        mView = view;
        mModel = model;
    }

    /** type 1 reloads, 2 appends the next page. */
    public void getMemberList(ManagerDetailOnBean bean, PullToRefreshBase<?> listView, final int type) {
        mModel.getMemberList(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) throws JSONException {
                // Data must be a JSON object. An empty Data throws JSONException here, and Reply
                // turns that into a toast.
                JSONObject object = new JSONObject(data);
                // A missing Merchant key is read as "[]", which Gson maps to an empty list. The
                // null fallback below covers an empty or JSON null value.
                ArrayList<MemberDetailsBean.DataBean.MerchantBean> list = mGson.fromJson(
                        object.optString("Merchant", "[]"),
                        new TypeToken<ArrayList<MemberDetailsBean.DataBean.MerchantBean>>() {
                        }.getType());
                // A missing PageCount or Count arrives as 0.
                mView.getMemberListSuccess(object.optInt("PageCount"), object.optInt("Count"),
                        list != null ? list : new ArrayList<MemberDetailsBean.DataBean.MerchantBean>(), type);
            }
        });
    }
}
