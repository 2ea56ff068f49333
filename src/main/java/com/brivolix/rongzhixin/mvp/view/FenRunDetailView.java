/*
 * Shows a paged, pull-to-refresh list of items fetched through the presenter for the logged-in
 * merchant. The query is filtered by time, Source, MerchantType and Type taken from the intent.
 * Pulling down reloads page 1 with type 1, and pulling up asks for the next page with type 2. The
 * presenter hands the type back in getFenRunInfoSuccess, which either replaces or appends to
 * mListUse. That list is shared with the adapter. setPresenter must be called before
 * obtainRootView, because initData loads the first page at once.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.FenRunAdapter;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.FenRunDetailContract;
import com.brivolix.rongzhixin.mvp.presenter.FenRunDetailPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FenRunDetailView extends BaseView implements FenRunDetailContract.View {
    private View mView;
    private LayoutInflater mInflater;
    private FenRunDetailPresenter mPresenter;
    private PullToRefreshListView mListView;
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Label shown in the refresh header, taken at construction and re-stamped as HH:mm:ss on each
     * pull.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    private FenRunAdapter mAdapter;
    /**
     * A 1-based page cursor: pull-down resets it to 1, pull-up increments it before requesting,
     * and a reply past the last page pulls it back.
     */
    private int mPage = 1;
    private int mPageSize = 30;
    private String mStartTime = "";
    private String mEndTime = "";
    private String mType = "";
    private int mMerchantType;
    private int mSource;
    /**
     * Updated from every reply and compared with mPage to detect the end of the list.
     */
    private int mPageCount;
    /**
     * The adapter is given this same list; type 1 replies clear it first, type 2 replies append to
     * it.
     */
    private ArrayList<FenRunOutBean.Item> mListUse = new ArrayList<>();

    public void setPresenter(FenRunDetailPresenter presenter) {
        mPresenter = presenter;
    }

    public FenRunDetailView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_fenrun_detail"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
    }

    private void initData() {
        String time = ((Activity) mContext).getIntent().getStringExtra("time");
        mSource = ((Activity) mContext).getIntent().getIntExtra("Source", 0);
        mMerchantType = ((Activity) mContext).getIntent().getIntExtra("MerchantType", 0);
        String Type = ((Activity) mContext).getIntent().getStringExtra("Type");
        // A single time value bounds both ends of the query.
        if (!TextUtils.isEmpty(time)) {
            mStartTime = time;
            mEndTime = time;
        }
        if (!TextUtils.isEmpty(Type)) {
            mType = Type;
        }
        // The first load starts before the refresh listener is attached, so mPresenter must
        // already be set.
        getData(1);

        CommonUtils.initListView(mListView, mLastUpdateTime);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(2);
            }
        });
    }

    /**
     * type 1 replaces the list and type 2 appends; the presenter passes it back unchanged to
     * getFenRunInfoSuccess.
     */
    public void getData(int type) {
        // With no stored login or merchant, nothing is requested and no message is shown.
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null)
            return;
        LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
        if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
            String merchantNo = merchant.getMerchantNo();
            // Numeric fields are sent as strings, so page size 30 and page 2 become "30" and "2".
            FenRunDetailOnBean bean = new FenRunDetailOnBean(merchantNo, "" + mSource, mStartTime, mEndTime, "" + mPageSize, "" + mPage, "" + mMerchantType, mType);
            mPresenter.getFenRunInfo(bean, mListView, type);
        } else {
            showToast("出现错误");
        }
    }

    @Override
    public void getFenRunInfoSuccess(int groupType, int pageCount, double transProfit, final ArrayList<FenRunOutBean.Item> list, int type) {
        mPageCount = pageCount;
        if (type == 1) {
            mListUse.clear();
            // A null or empty first page shows the no-data toast but still falls through to the
            // adapter code, which then shows an empty list.
            if (list != null && list.size() == 0 || list == null) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            // On the last page the bottom toast is shown, yet the items are still appended below.
            if (mPage == mPageCount) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
            } else if (mPage > mPageCount) {
                if (mPageCount == 0) {
                    mPageCount = 1;
                }
                mPage = mPageCount;
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
                return;
            }
        }
        // The adapter is built on the first reply of either type; later replies reuse it and hand
        // it the grown list with the current groupType.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0)
                mListUse.addAll(list);
            mAdapter = new FenRunAdapter(mContext, mListUse, groupType);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0) {
                for (FenRunOutBean.Item item : list) {
                    mListUse.add(item);
                }
            }
            mAdapter.setData(mListUse, groupType);
        }
    }
}
