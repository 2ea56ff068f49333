/*
 * Shows the signed-in merchant's earnings records as a paged, pull-to-refresh list. initData sends
 * the first request while obtainRootView runs, so setmPresenter must be called before
 * obtainRootView or mPresenter is null. Requests go through EarningRecordPresenter with type 1 for
 * page-1 reloads and type 2 for the next page. getEarningRecordSucess merges each reply into the
 * list field that backs the adapter. page and mPageCount are kept in step between the pull
 * handlers and that callback.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.EarnRecordAdapter;
import com.brivolix.rongzhixin.bean.EarnRecordOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.EarningRecordContract;
import com.brivolix.rongzhixin.mvp.presenter.EarningRecordPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.NetUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EarningRecordView extends BaseView implements EarningRecordContract.View {
    private View mView;
    private LayoutInflater mInflater;
    private PullToRefreshListView mListView;
    private EarnRecordAdapter mAdapter;
    private int page = 1;
    private final int pageSize = 10; // 每次下拉刷新加载更新结果的个数
    private String machNo ="";
    private int mPageCount;
    private EarningRecordPresenter mPresenter;

    public void setmPresenter(EarningRecordPresenter mEarningRecordPresenter) {
        this.mPresenter = mEarningRecordPresenter;
    }

    public EarningRecordView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_earnrecord"),null);
        initView();
        initData();
        return mView;
    }

    private void initView(){
        mListView = (PullToRefreshListView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","listView"));
    }
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String lastUpdateTime;
    private void initData(){
        lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
        // machNo stays empty when no merchant number is known, and requests are still sent with
        // it.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null &&
                !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())){
            machNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
        }

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, lastUpdateTime);
                if (NetUtil.isConnectionNet(mContext)) {
                    // The page size is passed as the literal "10", and the page number is passed
                    // as a string.
                    mPresenter.getEarningRecord(machNo,"10",page+"",1);
                } else {
                    showToast("当前无网络连接");
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                lastUpdateTime = dateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, lastUpdateTime);
                if (NetUtil.isConnectionNet(mContext)) {
                    mPresenter.getEarningRecord(machNo,"10",page+"",2);
                } else {
                    showToast("当前无网络连接");
                    // The increment is undone so that the next pull-up asks for the same page
                    // again.
                    page--;
                    mListView.onRefreshComplete();
                }
            }
        });
        // The initial load uses the current page, which is 1 on a fresh view.
        if (NetUtil.isConnectionNet(mContext)) {
            mPresenter.getEarningRecord(machNo,"10",page+"",1);
        } else {
            showToast("当前无网络连接");
        }
    }
    List<EarnRecordOutBean.Data.RecommendPostCashBean> list = new ArrayList<EarnRecordOutBean.Data.RecommendPostCashBean>();

    @SuppressLint("WrongConstant")
    @Override
    public void getEarningRecordSucess(EarnRecordOutBean earnRecordOutBean, int type) {
        // The pull-to-refresh state ends before any check, so it ends even when the reply is null
        // or nResul is not 1. In those cases nothing else changes.
        mListView.onRefreshComplete();
        // Rows are taken out null-safely here, so the later checks only need to test this local.
        ArrayList<EarnRecordOutBean.Data.RecommendPostCashBean> recommendPostCashBeans =
                earnRecordOutBean != null && earnRecordOutBean.getData() != null
                        ? earnRecordOutBean.getData().getRecommendPostCash() : null;
        if (earnRecordOutBean != null && earnRecordOutBean.getnResul() == 1) {
            mPageCount = earnRecordOutBean.getData().getPageCount();
            if (type == 1) {
                list.clear();
                // Shows the no-data string when the row array is null or empty. list has already
                // been cleared, so an empty reload empties the display.
                if (recommendPostCashBeans != null &&recommendPostCashBeans.size() == 0|| recommendPostCashBeans == null){
                    showToast(mContext.getResources().getString(MResource.getIdByName(mContext,"string","nodata")));
                }

            } else if (type == 2) {
                // Example with 3 pages: page 3 toasts the bottom message and still appends. Page 4
                // is clamped back to 3, toasts and returns without touching list, so the next
                // pull-up asks for page 4 again. A page count of 0 clamps to 1.
                if (page == mPageCount) {
                    showToast(mContext.getResources().getString(MResource.getIdByName(mContext,"string","isbottom")));
                } else if (page > mPageCount) {
                    if (mPageCount == 0) {
                        mPageCount = 1;
                    }
                    page = mPageCount;
                    showToast(mContext.getResources().getString(MResource.getIdByName(mContext,"string","isbottom")));
                    return;
                }
            }
            // The first successful reply builds the adapter over list. After that, rows are
            // appended to list and handed back with setData, so a type 1 reply, having cleared
            // list above, replaces the contents.
            if (mAdapter == null){
                list.clear();
                if (recommendPostCashBeans != null && recommendPostCashBeans.size() > 0) {
                    list.addAll(recommendPostCashBeans);
                }
                mAdapter = new EarnRecordAdapter(list,mContext);
                mListView.setAdapter(mAdapter);
            }else{
                if (recommendPostCashBeans != null && recommendPostCashBeans.size() > 0) {
                    for (EarnRecordOutBean.Data.RecommendPostCashBean bean: recommendPostCashBeans){
                        list.add(bean);
                    }
                }
                mAdapter.setData(list);
            }
        }
    }
}
