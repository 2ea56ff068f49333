/*
 * Fetches member lists and the member total for the member screens, and sends the parsed results
 * to the view. getList and getMemberList call different model requests but share members(), so
 * both feed getMemberListSuccess with the same fields, with the caller's type passed straight
 * through. getSumData gives Reply no list view and reports a single integer. The context and the
 * view/model pair must be set before any request.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanFraContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Members by state: 1123 (getList) and 1054 (getMemberList) answer Data {PageCount, Count, DirectCount, Merchant[]}; 1049 the total. */
public class HuiYuanFraPresenter {
    private Context mContext;
    private HuiYuanFraContract.View mView;
    private HuiYuanFraContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(HuiYuanFraContract.View view, HuiYuanFraContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getList(String merchantNo, String level, String checkState, String pageIndex, String pageSize,
                        String direct, PullToRefreshListView listView, final int type) {
        mModel.getList(merchantNo, level, checkState, pageIndex, pageSize, direct, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                members(data, type);
            }
        });
    }

    public void getMemberList(ManagerDetailOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getMemberList(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                members(data, type);
            }
        });
    }

    public void getSumData(String merchantNo) {
        mModel.getSumData(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data is the bare count as text, e.g. "42" gives 42. isDigitsOnly is true for an
                // empty string, hence the isEmpty check, so "" reports 0. Text with a sign or a
                // point, such as "-3" or "1.5", also reports 0.
                mView.getSumDataSuccess(TextUtils.isDigitsOnly(data) && !data.isEmpty() ? Integer.parseInt(data) : 0);
            }
        });
    }

    /**
     * Parser shared by both list replies. The Merchant array text goes through Gson into
     * MerchantBean rows, and PageCount, Count and DirectCount read as 0 when missing.
     */
    private void members(String data, int type) {
        JSONObject object = Reply.object(data);
        ArrayList<MemberDetailsBean.DataBean.MerchantBean> list = mGson.fromJson(object.optString("Merchant", "[]"),
                new TypeToken<ArrayList<MemberDetailsBean.DataBean.MerchantBean>>() {
                }.getType());
        // A null result from Gson becomes an empty list before it reaches the view.
        mView.getMemberListSuccess(object.optInt("PageCount"), object.optInt("Count"), object.optInt("DirectCount"),
                list != null ? list : new ArrayList<MemberDetailsBean.DataBean.MerchantBean>(), type);
    }
}
