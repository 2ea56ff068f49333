/*
 * Shows one paged list of today's profit rows for the merchant type passed to getInstance.
 * Pull-down reloads the list and pull-up fetches the next page. getData builds the request from
 * the logged-in merchant and mPage. The presenter answers through getFenRunInfoSuccess, which
 * stores the page count and total, replaces or appends rows, and updates the FenRunView header
 * through getMoney when this tab is visible.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivolix.rongzhixin.Adapter.FenRunAdapter;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.contract.FnrunFragmentContract;
import com.brivolix.rongzhixin.mvp.model.FnrunFragmentModel;
import com.brivolix.rongzhixin.mvp.presenter.FnrunFragmentPresenter;
import com.brivolix.rongzhixin.mvp.view.FenRunView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 今日分润的一页（FenRunView 的标签），type 1 个人、2 VIP、3 管家、4 机具、5 增量（作为商户类型发送）。
 * 当前页的合计通过 getMoney 显示在 FenRunView 顶部。
 */
public class FnrunFragment extends BaseFragment implements FnrunFragmentContract.View {

    private FnrunFragmentPresenter mPresenter;
    private View mView;
    private PullToRefreshListView mListView;
    private FenRunAdapter mAdapter;
    private ArrayList<FenRunOutBean.Item> mList = new ArrayList<>();
    private int mType;
    private int mPage = 1;
    /**
     * mPageCount comes from the last reply. Starting at 1 means pull-up fetches nothing until a
     * reply reports more pages.
     */
    private int mPageCount = 1;
    /**
     * Holds the total from the last reply; each page overwrites it rather than adding to it.
     */
    private double mMoney;

    public static FnrunFragment getInstance(int type) {
        FnrunFragment fragment = new FnrunFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenters() {
        // The type defaults to 1 when the fragment has no arguments.
        mType = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        mPresenter = new FnrunFragmentPresenter();
        mPresenter.setContext(getContext());
        mPresenter.setViewAndModel(this, new FnrunFragmentModel());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_fnrun"), null);
        mListView = ViewHelper.findView(mView, MResource.getIdByName(getContext(), "id", "listview"));
        CommonUtils.initListView(mListView, "");
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and uses mode 1, so the reply replaces the rows.
                mPage = 1;
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On the last page nothing is fetched, but the refresh spinner still has to be
                // stopped. For example, with mPageCount 3, mPage 3 stops here, while mPage 2
                // becomes 3 and is requested.
                if (mPage >= mPageCount) {
                    mListView.onRefreshComplete();
                    return;
                }
                mPage++;
                getData(2);
            }
        });
        return mView;
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        mPage = 1;
        getData(1);
        return true;
    }

    /** Today's profit of this merchant type; type 1 replaces the rows, 2 appends a page. */
    private void getData(int type) {
        // Without a logged-in merchant number no request is sent, and the list keeps its rows.
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null
                || TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            return;
        }
        String today = CommonUtils.getSystemDayTime();
        // The same date string is passed twice, and mPage and mType are converted to strings.
        FenRunDetailOnBean bean = new FenRunDetailOnBean(WholeConfig.mLoginBean.getMerchant().getMerchantNo(),
                "0", today, today, "30", "" + mPage, "" + mType, "");
        mPresenter.getFenRunInfo(bean, mListView, type);
    }

    /** Shows this page's total in the FenRunView header. */
    public void getMoney() {
        if (FenRunView.getInstance() != null) {
            FenRunView.getInstance().setMoney(mMoney);
        }
    }

    @Override
    public void getFenRunInfoSuccess(int groupType, int pageCount, double transProfit, ArrayList<FenRunOutBean.Item> list, int type) {
        mPageCount = pageCount;
        mMoney = transProfit;
        // Mode 1 drops the old rows first. Mode 2 keeps them and appends, so a page-3 reply adds
        // to the rows of pages 1 and 2.
        if (type == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        // The adapter is built on the first reply. Later replies hand it the same mList along with
        // the latest group type.
        if (mAdapter == null) {
            mAdapter = new FenRunAdapter(getContext(), mList, groupType);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList, groupType);
        }
        // Only the visible tab writes to the shared header, so a reply for a hidden tab does not
        // overwrite the total on screen.
        if (getUserVisibleHint()) {
            getMoney();
        }
    }
}
