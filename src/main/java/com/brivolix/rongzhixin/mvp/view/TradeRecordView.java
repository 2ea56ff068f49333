/*
 * Shows one month of a merchant's bill records as a paged, pull-to-refresh list, together with the
 * total amount for that month. obtainRootView builds the screen and sets the range to the current
 * month, and getData then sends the date range, merchant number, page and order state to
 * BillPresenter. The presenter reports back through getBillInfoSuccess, which either replaces the
 * list or appends a page to it. The month picker, the order-state picker and the refresh gestures
 * all change the shared mStartTime, mEndTime, mState and mPage before they request data again.
 * setmPresenter must run before obtainRootView, because the first request is made while the view
 * is being built.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.TradeRecordAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.JiaoYiDetailActivity;
import com.brivolix.rongzhixin.bean.BillOnBean;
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
import java.util.Calendar;
import java.util.Date;

public class TradeRecordView extends BaseView implements BillContract.View, View.OnClickListener {
    private View mView;
    private TextView mTime;
    private TextView mSumMoney;
    private PullToRefreshListView mListView;
    private TradeRecordAdapter mAdapter;
    private BillPresenter mPresenter;

    /**
     * Opens a wheel that shows only year and month. Picking a month resets the range to that
     * month's first and last day and reloads page 1.
     */
    private void timeClick() {//选择时间
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                String time = format.format(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                // Calendar.MONTH is zero-based, so March arrives as 2 and is passed on as 3.
                mStartTime = CommonUtils.getFisrtDayOfMonth(year, month + 1);
                mEndTime = CommonUtils.getLastDayOfMonth(year, month + 1);

                mTime.setText(time);

                mPage = 1;
                getData(1);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("开始时间")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(mContext.getResources().getColor(R.color.color_3))
                .setSubmitColor(mContext.getResources().getColor(R.color.color_3))
                .setCancelColor(mContext.getResources().getColor(R.color.color_3))
                .setTitleBgColor(mContext.getResources().getColor(R.color.color_white))
                .setBgColor(mContext.getResources().getColor(R.color.color_white))
                .setOutSideCancelable(false)
                .isCyclic(false)
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.color_d))
                .setTextColorCenter(mContext.getResources().getColor(R.color.color_3))
                .setTextColorOut(mContext.getResources().getColor(R.color.color_9))
                .setContentSize(21)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setBackgroundId(mContext.getResources().getColor(R.color.transparent_back_color))
                .setDecorView(null)
                .isDialog(false)
                .build();
        // The wheel is positioned on the current month after it is shown, not on the month picked
        // last time.
        pvTime.show();
        pvTime.setDate(Calendar.getInstance());
    }

    public void setmPresenter(BillPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Date range sent with every request. initData fills it with the current month and timeClick
     * replaces it.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    /**
     * Offers three order states and maps the chosen index to the state code sent to the server: 0
     * gives "-1", 1 gives "0" and 2 gives "1". The list is cleared first so that repeated calls do
     * not add the labels again.
     */
    public void RightClick() {
        //订单状态
        mOrderStateList.clear();
        mOrderStateList.add("全部");
        mOrderStateList.add("交易成功");
        mOrderStateList.add("订单关闭");

        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    // Guards against an index outside the three labels. Any exception from the
                    // reload is caught and only printed.
                    if (mOrderStateList.size() > options1) {
                        mSelectNumIndex = options1;

                        if (mSelectNumIndex == 0) {
                            mState = "-1";
                        } else if (mSelectNumIndex == 1) {
                            mState = "0";
                        } else if (mSelectNumIndex == 2) {
                            mState = "1";
                        }
                        mPage = 1;
                        getData(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("订单状态")
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(mContext.getResources().getColor(R.color.color_9))//标题文字颜色
                .setSubmitColor(mContext.getResources().getColor(R.color.color_3))//确定按钮文字颜色
                .setCancelColor(mContext.getResources().getColor(R.color.color_3))//取消按钮文字颜色
                .setTitleBgColor(mContext.getResources().getColor(R.color.color_white))//标题背景颜色
                .setBgColor(mContext.getResources().getColor(R.color.color_white))//滚轮背景颜色
                .setContentTextSize(21)//滚轮文字大小
                .setLinkage(false)//设置是否联动
                .setSelectOptions(mSelectNumIndex)  //设置默认选中项
                .setLabels("", "", "")//设置选择的三级单位
                .setCyclic(false, false, false)//循环与否
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvOptions.setPicker(mOrderStateList);
        pvOptions.show();
    }

    /**
     * Index of the last state chosen. The picker opens on it as the default.
     */
    private int mSelectNumIndex;
    private ArrayList<String> mOrderStateList = new ArrayList<>();
    /**
     * Count returned by the last response. getBillInfoSuccess compares it with mPage as a number
     * of pages.
     */
    private int mPageCount;
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Backing list shared with the adapter. It is filled in place, so the adapter always sees the
     * same list object.
     */
    private ArrayList<MyBillOutBean.Item> mListUse = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");//设置日期格式
    String lastUpdateTime = sdf.format(new Date(System.currentTimeMillis()));
    /**
     * State code sent until the user picks another one in RightClick.
     */
    private String mState = "0";

    public TradeRecordView(Context context) {
        super(context);
    }

    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    @Override
    public View obtainRootView() {
        // Inflation, then view lookup, then data loading: initData writes to mTime and mListView,
        // so it depends on initView having run.
        mView = mInflater.inflate(R.layout.activity_trade_record, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, R.id.listView);
        mTime = (TextView) ViewHelper.findView(mView, R.id.time);
        mSumMoney = (TextView) ViewHelper.findView(mView, R.id.sum_money);

        ViewHelper.setOnClickListener(mView, R.id.time_layout, this);
    }

    private void initData() {
        mStartTime = CommonUtils.getMonthFirst();
        mEndTime = CommonUtils.getMonthLast();
        mTime.setText(CommonUtils.getSystemYearMonth());

        getData(1);

        // Pull-down reloads page 1 as request type 1. Pull-up moves to the next page as request
        // type 2.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                lastUpdateTime = sdf.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, lastUpdateTime);
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. If it goes past the last page,
                // getBillInfoSuccess moves it back.
                mPage++;
                lastUpdateTime = sdf.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, lastUpdateTime);
                getData(2);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0, so the first record
                // arrives as position 1.
                MyBillOutBean.Item mBean = mListUse.get(position - 1);
                mContext.startActivity(new Intent(mContext, JiaoYiDetailActivity.class).putExtra("Trans", mBean));
            }
        });
    }

    /**
     * Returns without any request when no merchant number is known after login. type is passed
     * through unchanged to getBillInfoSuccess.
     */
    private void getData(int type) {
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null || TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            return;
        }
        BillOnBean bean = new BillOnBean(mStartTime, mEndTime, WholeConfig.mLoginBean.getMerchant().getMerchantNo(), "", "" + mPageSize, "" + mPage, mState);
        mPresenter.getBillInfo(bean, mListView, type);
    }

    @Override
    public void getBillInfoSuccess(int count, double sumMoney, ArrayList<MyBillOutBean.Item> list, int type) {
        mPageCount = count;

        // Shows the sum with two decimals, so 1234.5 is shown as 1234.50.
        mSumMoney.setText("总交易量：¥" + String.format("%.2f", sumMoney));

        if (type == 1) {//第一页
            mListUse.clear();
            // True when the list is null or empty. Rows are still cleared, so an empty month shows
            // no rows.
            if (list != null && list.size() == 0 || list == null) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            // Reaching the last page exactly shows the bottom toast, but that page's rows are
            // still appended below.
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

        // The first response creates the adapter over mListUse. Later responses add to the same
        // list and hand it to the adapter again.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0) {
                mListUse.addAll(list);
            }
            mAdapter = new TradeRecordAdapter(mContext, mListUse);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0) {
                for (MyBillOutBean.Item item : list) {
                    mListUse.add(item);
                }
            }
            mAdapter.setData(mListUse);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the month selector is handled here.
        switch (v.getId()) {
            case R.id.time_layout:
                timeClick();
                break;
        }
    }
}
