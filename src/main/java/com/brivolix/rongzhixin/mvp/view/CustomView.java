/*
 * Shows a paged, pull-to-refresh list of customer merchants for the signed-in merchant, under a
 * header with their total count. obtainRootView inflates and wires the list. loadData, which needs
 * setPresenter to have been called, sends the first page request through CustomPresenter, and pull
 * gestures send the later ones. The presenter answers through getUserInfoSuccess with a type flag:
 * 1 for a first-page reload and 2 for appending the next page. mPageIndex, mPageCount and mListUse
 * are shared between the gesture handlers and that callback, and mListUse is the list handed to
 * the adapter.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.CustomAdapter;
import com.brivolix.rongzhixin.bean.CustorOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.CustomContract;
import com.brivolix.rongzhixin.mvp.presenter.CustomPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomView extends BaseView implements CustomContract.View {
    private LoginOutBean.UserData mBean;
    private LayoutInflater mInflater;
    private View mView;
    private PullToRefreshListView mListView;
    private CustomAdapter mAdapter;
    private List<CustorOutBean> mList = new ArrayList<>();
    private CustomPresenter mPresenter;
    private String mOrderId = "";
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * This time label is passed to the list header through CommonUtils.initListView and is renewed
     * on each pull.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    private int mPageSize = 10;
    private int mPageIndex = 1;
    private int mPageCount;
    private List<CustorOutBean> mListUse = new ArrayList<>();
    private TextView mHead;

    public void setPresenter(CustomPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public CustomView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","fragment_custom"),null);
        initView();
        initData();
        return mView;
    }

    /**
     * mBean is captured here and reused by the pull handlers, so a pull before loadData finds it
     * null and only ends the refresh. mListView is passed on, so this must run after
     * obtainRootView; mHead is null-checked for the same reason.
     */
    public void loadData() {
        mBean = WholeConfig.mLoginBean;
        if (mBean != null && mBean.getMerchant() != null &&
                !TextUtils.isEmpty(mBean.getMerchant().getMerchantNo())){
            mPresenter.getUserInfo(mBean.getMerchant().getMerchantNo(), mPageIndex, mPageSize, 1, mListView);
        }else {
            if (mHead != null){
                mHead.setText("你当前拥有：0商户");
            }
        }

    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","listview"));
        mHead = (TextView)ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","head"));
    }
    private void initData(){
        CommonUtils.initListView(mListView, mLastUpdateTime);
        // Mode BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the callback treat the reply as a fresh first page and
                // clear mListUse. When a request is sent, onRefreshComplete is not called here;
                // instead the list view is passed to the presenter.
                mPageIndex = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                if (mBean != null && mBean.getMerchant()!= null &&
                        !TextUtils.isEmpty(mBean.getMerchant().getMerchantNo())){

                    mPresenter.getUserInfo(mBean.getMerchant().getMerchantNo(), mPageIndex, mPageSize, 1, mListView);
                }else {
                    mListView.onRefreshComplete();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is raised before the request is sent; if it overshoots the page count,
                // getUserInfoSuccess clamps it back.
                mPageIndex++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);

                if (mBean != null && mBean.getMerchant()!= null &&
                        !TextUtils.isEmpty(mBean.getMerchant().getMerchantNo())){
                    mPresenter.getUserInfo(mBean.getMerchant().getMerchantNo(), mPageIndex, mPageSize, 2, mListView);
                }else {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void getUserInfoSuccess(String PageCount,String Count, List<CustorOutBean> beanList, int type) {
        // The header changes only for a non-empty count string, so an empty one keeps the previous
        // text.
        if (mHead != null && !TextUtils.isEmpty(Count)){
            mHead.setText("你当前拥有："+Count+"商户");
        }

        if (!TextUtils.isEmpty(PageCount)){
            // An empty PageCount keeps the previous mPageCount, which is 0 before any reply. A
            // non-numeric one throws NumberFormatException.
            mPageCount = Integer.parseInt(PageCount);
        }
        // Example: with 3 pages and index 3 on a pull-up, the end toast shows and the returned
        // rows are still appended. With 1 page and index 1, the list is cleared first, so the
        // reply replaces it.
        if (mPageIndex == mPageCount) {
            if (2 == type) {
                showToast("已经到底了");
            }
            if (mPageIndex == 1) {
                mListUse.clear();
            }
        } else {
            // Past the last page the index is clamped, for example from 4 back to 3 with 3 pages.
            // With 0 pages it is clamped to 1. The method then returns, and the list is left
            // untouched except on a pull-down reload, which clears it.
            if (mPageIndex > mPageCount) {
                if (mPageCount == 0) {
                    mPageCount = 1;
                }
                mPageIndex = mPageCount;
                if (2 == type) {
                    showToast("已经到底了");
                }
                if (1 == type) {
                    mListUse.clear();
                    if (mAdapter != null) {
                        mAdapter.setData(mListUse);
                    }
                }
                return;
            }
            // Below the last page, index 1 means a reload, so mListUse is emptied before the new
            // rows are added. An empty reply with type 1 also shows a toast.
            if (mPageIndex == 1) {
                if (beanList.size() == 0 && 1 == type) {
                    showToast("没有查询到相关信息");
                }
                mListUse.clear();
            }
        }
        // The first reply creates the adapter over mListUse. Later replies append to mListUse and
        // hand it back through setData.
        if (mAdapter == null) {
            mListUse.clear();
            mListUse.addAll(beanList);
            MResource.getIdByName(mContext, "layout", "item_custor_manager");
            mAdapter = new CustomAdapter(mContext,mListUse);
            mListView.setAdapter(mAdapter);
        } else {
            if (beanList != null && beanList.size() > 0) {
                for (CustorOutBean bean : beanList) {
                    mListUse.add(bean);
                }
            }
            mAdapter.setData(mListUse);
        }

    }
}
