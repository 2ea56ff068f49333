package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.TongDao2Adapter;
import com.brivolix.rongzhixin.activity.ChoosePayTypeActivity;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ScanPayContract;
import com.brivolix.rongzhixin.mvp.presenter.ScanPayPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the merchant's payment channels in a pull-to-refresh list, one row per pay type. initData
 * asks the presenter for channels when the view is built and on every pull-down. The presenter
 * answers through getScanTypeSuccess, which removes duplicate pay types into mListUse and binds
 * the adapter. Tapping a row opens ChoosePayTypeActivity with that row's pay type. setmPresenter
 * must be called before obtainRootView, because initData uses the presenter right away.
 */
public class ScanPayView extends BaseView implements ScanPayContract.View {
    private View mView;
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    private ScanPayPresenter mPresenter;
    /**
     * The list given to the adapter and read by item clicks; it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<TongDaoOutBean.DataBean> mListUse = new ArrayList<>();
    private TongDao2Adapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Formats refresh times as hours, minutes and seconds, such as "14:05:09"; the first value is
     * taken when the view is constructed.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));

    public ScanPayView(Context context) {
        super(context);
    }

    public void setmPresenter(ScanPayPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_scan_pay"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView,
                MResource.getIdByName(mContext, "id", "listview"));
    }

    private void initData() {
        mPresenter.getScanType("", 0, mListView);

        CommonUtils.initListView(mListView, mLastUpdateTime);
        // Only pull-down refresh is enabled, so the pull-up callback below has no work.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label time is refreshed before the reload, so the header shows when this
                // pull began.
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                mPresenter.getScanType("", 0, mListView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by the pull-to-refresh header
                TongDaoOutBean.DataBean mBean = mListUse.get(position - 1);

                // The chosen pay type is passed on as the "type" extra.
                String paytype = mBean.getMerchantPass().getPayType();
                mContext.startActivity(new Intent(mContext, ChoosePayTypeActivity.class)
                        .putExtra("type", paytype));
            }
        });


    }

    /**
     * Linear search that stops at the first entry whose pay type equals paytype. With types [A,
     * B], searching for B returns true on the second pass, and searching for C checks both and
     * returns false.
     */
    public boolean isContainString(String paytype, ArrayList<TongDaoOutBean.DataBean> mLists) {
        boolean isString = false;
        for (int i = 0; i < mLists.size(); i++) {
            TongDaoOutBean.DataBean mBean = mLists.get(i);
            if (mBean.getMerchantPass().getPayType().equals(paytype)) {
                isString = true;
                break;
            }
        }
        return isString;
    }

    @Override
    public void getScanTypeSuccess(TongDaoOutBean bean) {
        ArrayList<TongDaoOutBean.DataBean> data = bean.getData();

        ArrayList<TongDaoOutBean.DataBean> mLists = new ArrayList<>();

        // With incoming types [A, B, A], mLists becomes [A, B] and keeps the first A. Each lookup
        // scans mLists again, so the work grows with the square of the list size.
        if (data != null && data.size() > 0) {
            // Keep only the first entry for each pay type
            for (int i = 0; i < data.size(); i++) {
                TongDaoOutBean.DataBean mBean = data.get(i);
                String paytype = mBean.getMerchantPass().getPayType();
                boolean isString = isContainString(paytype, mLists);
                if (!isString) {
                    mLists.add(mBean);
                }
            }
            mListUse.clear();
            mListUse.addAll(mLists);

            // The first time through, a new adapter is created around mListUse; later responses go
            // through setData on the existing one.
            if (!Is.isNoEmptyAll(mAdapter)) {
                mAdapter = new TongDao2Adapter(mListUse, mContext);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mListUse);
            }

        } else {
            // An empty or missing response empties the list. The adapter is updated only if one
            // was already created.
            mListUse.clear();
            if (mAdapter != null) {
                mAdapter.setData(mListUse);
            }
        }
    }
}
