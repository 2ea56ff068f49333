/*
 * Shows a paged, pull-to-refresh list of trade records for one of three merchant contexts chosen
 * by setData, and reports the total amount to MyBillView. The host calls setData and setPresenter,
 * then obtainRootView, before loaData starts the first fetch. Pulling down resets to page 1 and
 * pulling up moves to the next page. Both go through getData, which picks the merchant number for
 * the current type and asks the presenter. The presenter then calls getBillInfoSuccess with the
 * page count, total and items, which replace or extend mListUse and update the adapter.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.TradeRecordAdapter;
import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.BillContract;
import com.brivolix.rongzhixin.mvp.presenter.BillPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BillView extends BaseView implements BillContract.View {

    private View mView;
    private BillPresenter mPresenter;
    private LayoutInflater mInflater;
    //列表
    private PullToRefreshListView mListView;
    //数据适配器
    private TradeRecordAdapter mAdapter;
    //商户码
    private String mMerchantNo = "";
    //支付类型，空表示查询所有
    private String mPayType = "";
    //开始日期
    private String mStartTime = "";
    //结束日期
    private String mEndTime = "";
    //页数
    private int mPage = 1;
    //默认展示条数
    private int mPageSize = 30;
    //列表更新时间
    private String mLastUpdateTime;
    //记录时间
    private SimpleDateFormat mDateFormat2;
    //列表使用数据
    private ArrayList<MyBillOutBean.Item> mListUse = new ArrayList<MyBillOutBean.Item>();
    //页数
    private int mPageCount;
    //类型  1：普通账单列表  2：费用账单列表   3：收款界面账单列表
    private int mType;
    //交易金额
    private double mMoney = 0.0;

    public BillView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
        mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    }

    public void setPresenter(BillPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "fragment_bill"), null);
        initView();
        initData();
        return mView;
    }

    //type  1：普通账单列表  2：费用账单列表   3：收款界面账单列表
    public void setData(int Type) {
        mType = Type;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
    }

    private void initData() {
        CommonUtils.initListView(mListView, mLastUpdateTime);
        //模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //滑动事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and passing refresh type 1 makes getBillInfoSuccess clear
                // the list before adding rows.
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number moves ahead before the response arrives; getBillInfoSuccess
                // pulls it back if it passes the server's page count.
                mPage = mPage + 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(2);
            }
        });
    }

    //获取总交易金额
    public void getMoney() {
        // Sends the cached total again, so it reports 0.0 until the first successful response.
        MyBillView.getInstance().setMoney(mMoney);
    }

    //网络数据获取
    private void getData(int t) {
        // When the login bean has no number, mMerchantNo keeps its earlier value; any type other
        // than 1, 2 or 3 leaves it unchanged.
        if (mType == 1) {//普通账单列表
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                    mMerchantNo = bean.getMerchantNo();
                }
            }
        } else if (mType == 2) {//费用账单列表
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
                LoginOutBean.BuesinessMerchantBean bean = WholeConfig.mLoginBean.getBuesinessMerchantInfo();
                if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                    mMerchantNo = bean.getMerchantNo();
                }
            }
        } else if (mType == 3) {//收款界面
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                    mMerchantNo = bean.getMerchantNo();
                }
            }
            // Only type 3 sets the pay type to "MP"; types 1 and 2 keep the empty value, which the
            // field comment calls all types.
            mPayType = "MP";
        }
        // Nothing is requested until a merchant number is known, so an unset or unknown type makes
        // no request on the first call.
        if (!TextUtils.isEmpty(mMerchantNo)) {
            // Start and end both come from CommonUtils.getSystemDayTime.
            mStartTime = CommonUtils.getSystemDayTime();
            mEndTime = CommonUtils.getSystemDayTime();
            // Page size and page number are sent as strings; the last argument is a fixed value.
            BillOnBean bean = new BillOnBean(mStartTime, mEndTime, mMerchantNo, mPayType, "" + mPageSize, "" + mPage, "0");
            // The presenter gets the list view and refresh type t, and t comes back as refreshType
            // in getBillInfoSuccess.
            mPresenter.getBillInfo(bean, mListView, t);
        }
    }

    //网络加载数据
    public void loaData() {
        getData(1);
    }

    //获取账单列表成功
    @Override
    public void getBillInfoSuccess(int pageCount, double Money, ArrayList<MyBillOutBean.Item> listUse, int refreshType) {
        mPageCount = pageCount;
        //刷新
        if (refreshType == 1) {
            mListUse.clear();
            // Covers both null and empty lists; the list was already cleared above, so no rows are
            // shown.
            if (listUse != null && listUse.size() == 0 || listUse == null) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        }
        //加载更多
        else if (refreshType == 2) {
            //判断是否到了底部分页数据
            if (mPage == mPageCount) {
                // On the last page the toast is shown, but this response's items are still
                // appended below.
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
            }
            //如果加载的分页数据大于返回的分页数据,分页数据重新定为最大页数
            else if (mPage > mPageCount) {
                // A count of 0 is raised to 1 so mPage never drops to 0. For example, page 4 with
                // a count of 3 sets mPage to 3, shows the bottom toast and returns without adding
                // items or updating the total.
                if (mPageCount == 0) {
                    mPageCount = 1;
                }
                mPage = mPageCount;
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
                return;
            }
        }
        //无数据适配器
        if (mAdapter == null) {
            // The first response creates the adapter over mListUse itself; later responses add to
            // that same list and pass it back through setData.
            mListUse.clear();
            if (listUse != null && listUse.size() > 0) {
                mListUse.addAll(listUse);
            }
            mAdapter = new TradeRecordAdapter(mContext, mListUse);
            mListView.setAdapter(mAdapter);
        } else {
            if (listUse != null && listUse.size() > 0) {
                // Items are appended to the end, keeping the earlier pages above them.
                for (MyBillOutBean.Item bean : listUse) {
                    mListUse.add(bean);
                }
            }
            mAdapter.setData(mListUse);
        }
        //总交易金额
        mMoney = Money;
        // The total is kept in mMoney for getMoney and sent to MyBillView's instance straight
        // away.
        MyBillView.getInstance().setMoney(Money);
    }

}
