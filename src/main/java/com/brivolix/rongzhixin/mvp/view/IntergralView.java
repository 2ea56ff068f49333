/*
 * Shows a paged, pull-to-refresh list of points details for the logged-in merchant, loaded through
 * IntergralPresenter into an IntergralDetailsAdapter over mListUse. getData sends the merchant
 * number, mFlag, the page size and mPage. getIntergralDetailsSuccess replaces the list for type 1
 * and appends for type 2, then passes any returned points total to SignIntergralDetailView. A
 * static field keeps the most recently built view for getInstance. Building the view loads
 * nothing, so the first request starts with loaData, after setmPresenter and any setData.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.IntergralDetailsAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.bean.IntergralDetailsOnBean;
import com.brivolix.rongzhixin.bean.IntergralDetailsOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.IntergralContract;
import com.brivolix.rongzhixin.mvp.presenter.IntergralPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntergralView extends BaseView implements IntergralContract.View{

    private IntergralPresenter mPresenter;
    private LayoutInflater mInflater;
    /**
     * Set in initView, so getInstance returns null until obtainRootView has run, and afterwards
     * returns the view built last.
     */
    private static IntergralView mThis;
    private View mView;
    private PullToRefreshListView mListView;

    //积分明细列表
    private IntergralDetailsAdapter mAdapter;
    private int mPage = 1;
    private int mPageCount;
    private int mPageSize = 10;
    /**
     * Passed to both the request and the adapter; setData must be called before loaData for the
     * first request to use it.
     */
    private int mFlag = 0;

    // listview刷新
    private SimpleDateFormat mDateFormat2;
    private String mLastUpdateTime;

    private ArrayList<IntergralDetailsOutBean> mListUse = new ArrayList<IntergralDetailsOutBean>();

    public IntergralView(Context context) {
        super(context);
        mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
        mInflater = LayoutInflater.from(mContext);
    }

    public static IntergralView getInstance() {
        return mThis;
    }

    public void setmPresenter(IntergralPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(R.layout.fragment_intergral, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mThis = this;
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, R.id.listview);
    }

    private void initData() {
        // The refresh label starts with the construction time; each pull replaces it with the
        // current time.
        CommonUtils.initListView(mListView, mLastUpdateTime);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置支持上下刷新
        // 获取刷新事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with type 1, so the reply replaces the list.
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page with type 2; the reply handler clamps mPage if it
                // is past the end.
                mPage++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(2);
            }
        });
    }

    public void setData(int flag) {
        mFlag = flag;
    }

    public void loaData() {
        getData(1);
    }

    private void getData(int type) {
        // Without a login bean or a merchant, nothing is sent and nothing is shown; an empty
        // merchant number shows an error toast instead.
        if(WholeConfig.mLoginBean != null){
            if(WholeConfig.mLoginBean.getMerchant() != null){
                if(!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())){
                    String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    IntergralDetailsOnBean bean = new IntergralDetailsOnBean(merchantNo, mFlag, mPageSize, mPage);
                    mPresenter.getIntergralDetails(bean, mListView, type);
                } else {
                    showToast("出现错误");
                }
            }
        }
    }

    @Override
    public void getIntergralDetailsSuccess(int pageCount, String integral, ArrayList<IntergralDetailsOutBean> list, int type) {
        mPageCount = pageCount;
        // The paging rules match the message list: type 1 clears the list and warns when the reply
        // is empty. For type 2, the last page is still appended with a bottom notice, while a page
        // past the end returns early with mPage clamped; for example, mPage 3 with pageCount 0
        // gives mPage 1.
        if (type == 1) {
            mListUse.clear();
            if ((list != null && list.size() == 0) || (list == null)) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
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
        // The first reply builds the adapter over mListUse; later replies append to the list and
        // pass it back together with the current mFlag.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0)
                mListUse.addAll(list);
            mAdapter = new IntergralDetailsAdapter(mContext, mListUse, mFlag);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0)
                for (IntergralDetailsOutBean transDetail : list) {
                    mListUse.add(transDetail);
                }
            mAdapter.setData(mListUse, mFlag);
        }

        // The early return above skips this, so a past-the-end reply never updates the total.
        // SignIntergralDetailView.getInstance must return a built view at this point.
        if (!TextUtils.isEmpty(integral)) {  // 更新积分金额
            SignIntergralDetailView.getInstance().setMoney(integral);
        }
    }
}
