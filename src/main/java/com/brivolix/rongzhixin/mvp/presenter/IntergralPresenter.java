/*
 * Loads one page of points records and the points balance, and passes them with the caller's type
 * to the view. Gson turns the reply's Item array into IntergralDetailsOutBean rows. The list view
 * goes to Reply alongside the context, and context, view and model must all be set before the
 * call.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.IntergralDetailsOnBean;
import com.brivolix.rongzhixin.bean.IntergralDetailsOutBean;
import com.brivolix.rongzhixin.mvp.contract.IntergralContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Points records (1130): Data {PageCount, Integral, Item[]}. */
public class IntergralPresenter {
    private Context mContext;
    private IntergralContract.View mView;
    private IntergralContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(IntergralContract.View view, IntergralContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getIntergralDetails(IntergralDetailsOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getIntergralDetails(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                ArrayList<IntergralDetailsOutBean> list = mGson.fromJson(object.optString("Item", "[]"),
                        new TypeToken<ArrayList<IntergralDetailsOutBean>>() {
                        }.getType());
                // Integral stays text and reads as "0" when absent. PageCount reads as 0, and a
                // null list is replaced by an empty one.
                mView.getIntergralDetailsSuccess(object.optInt("PageCount"), object.optString("Integral", "0"),
                        list != null ? list : new ArrayList<IntergralDetailsOutBean>(), type);
            }
        });
    }
}
