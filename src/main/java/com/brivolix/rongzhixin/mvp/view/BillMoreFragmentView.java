/*
 * Shows a merchant's paged bill list with filters and pushes the selected date range and money
 * total to MoreBillView. obtainRootView inflates the layout, finds the views, then builds the
 * pay-type and status grids and the pull-to-refresh list. Filter taps and date-picker wheels only
 * change shared fields, and getData later reads them into a BillOnBean for the presenter. The
 * presenter's reply arrives in getBillInfoSuccess, which replaces or appends rows in mListUse.
 * setData must run before obtainRootView, since initData reads mFlag. setPresenter must run before
 * any request, since getData calls the presenter without a null check.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.TradeRecordAdapter;
import com.brivolix.rongzhixin.Adapter.MyGridAdapter;
import com.brivolix.rongzhixin.activity.JiaoYiDetailActivity;
import com.brivolix.rongzhixin.bean.BillOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.bean.SelectBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.BillMoreFragmentContract;
import com.brivolix.rongzhixin.mvp.presenter.BillMoreFragmentPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.wheelweight.CalendarTextAdapter;
import com.brivolix.rongzhixin.weight.wheelweight.OnWheelChangedListener;
import com.brivolix.rongzhixin.weight.wheelweight.OnWheelScrollListener;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillMoreFragmentView extends BaseView implements BillMoreFragmentContract.View, View.OnClickListener {
    /**
     * Set only through setPresenter; getData dereferences it directly.
     */
    private BillMoreFragmentPresenter mPresenter;
    private TextView mEndTxt, mStartTxt;
    private LayoutInflater mInflater;
    private View mView;
    private PullToRefreshListView mListView;
    /**
     * mPage is the 1-based page number sent with each request: pull-down resets it to 1, pull-up
     * increments it first. mPageSize is fixed at 30, and both go out as strings.
     */
    private int mPage = 1, mPageSize = 30;
    /**
     * Range mode from setData: 0 and 1 are preset ranges loaded by loaData, 2 shows the
     * custom-query layout and waits for the query button.
     */
    private int mInType;
    private TradeRecordAdapter mAdapter;
    /**
     * Formats the refresh time shown by CommonUtils.initListView. It is refreshed on every pull in
     * either direction.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String mLastUpdateTime = mDateFormat2.format(new Date(System
            .currentTimeMillis()));
    /**
     * Filled in getData from the login bean and only overwritten by a non-empty number, so an
     * earlier value is kept if a later lookup yields nothing; while it is empty, no request is
     * sent.
     */
    private String mMerchantNo = "";
    /**
     * Backing list handed to TradeRecordAdapter; row clicks index into it, so it must stay in step
     * with what the adapter shows.
     */
    private ArrayList<MyBillOutBean.Item> mListUse = new ArrayList<>();
    /**
     * Last total from the server, formatted by getMoney and pushed to MoreBillView.
     */
    private double mMoney = 0;
    private RelativeLayout mBottomLayout;
    // 3 hides the pay type selection and queries with pay type "MP"
    private int mFlag;
    /**
     * Set by loaData or by the query button, sent in each request and joined by getDate.
     */
    private String mStartDate, mEndDate;
    private LinearLayout mPayTypeLin;
    private GridView mGridView, mGridView1;
    /**
     * Selection models for the pay-type grid and the status grid; exactly one entry in each is
     * kept selected.
     */
    private List<SelectBean> mListUseWay, mListUseWay1;
    private MyGridAdapter mGridAdapter, mGridAdapter1;
    private PopupWindow mTimePop;
    private CalendarTextAdapter mWhellAdapter, mMonthAdapter, mDayAdapter;
    final int maxTextSize = 24;
    final int minTextSize = 14;
    /**
     * Pending start-date parts (picker type 1): a four-digit year and two-digit month and day. The
     * wheels change them; the confirm button writes them to mStartTxt.
     */
    private String mYearSure = "", mMonthSure = "", mDaySure = "";
    /**
     * Same as the start-date parts, but for the end date (picker type 2) and mEndTxt.
     */
    private String mYearSure2 = "", mMonthSure2 = "", mDaySure2 = "";
    /**
     * Index of the selected entry in each grid, used to deselect the previous entry when another
     * is tapped.
     */
    private int mPosition = 0, mPosition1 = 0;
    /**
     * Page count reported by the last response, compared with mPage to detect the end of the list
     * on pull-up.
     */
    private int mPageCount;
    /**
     * Pay-type code sent with requests; empty for grid index 0. When mFlag is 3, getData
     * overwrites it with "MP".
     */
    private String mPayType = "";
    /**
     * Status code "0" or "1" from the status grid, sent with each request.
     */
    private String mState = "0";

    public BillMoreFragmentView(Context context) {
        super(context);
        // mContext comes from BaseView. The inflater is kept for obtainRootView.
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(BillMoreFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // MResource resolves resource ids by type and name at run time instead of through R
        // constants; the same pattern is used for every view and string here.
        int id = MResource.getIdByName(mContext, "layout", "fragment_more_bill");
        mView = mInflater.inflate(id, null);
        // initView must run first, because initData uses the views it looks up.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mEndTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "end_txt"));
        mStartTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "start_txt"));
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listView"));
        mBottomLayout = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bottom_layout"));
        mGridView = (GridView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "gridview"));
        mGridView1 = (GridView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "gridview1"));
        mPayTypeLin = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "paytypoe_layout"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "start_time"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "end_time"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {
        // Reads mFlag as it is at inflation time, so setData must already have been called for
        // this row to be hidden.
        if (mFlag == 3) {
            mPayTypeLin.setVisibility(View.GONE);
        }
        initGrid();
        initGrid1();
        // The value is treated as dash-separated year-month-day. Both pickers' pending parts and
        // both date fields start at today; if the value is empty, the fields keep their layout
        // text.
        String around = CommonUtils.getSystemDayTime();
        if (!TextUtils.isEmpty(around)) {
            String[] split = around.split("-");
            if (split != null && split.length >= 3) {
                mYearSure = mYearSure2 = split[0];
                mMonthSure = mMonthSure2 = split[1];
                mDaySure = mDaySure2 = split[2];
            }
        }
        if (!TextUtils.isEmpty(around)) {
            mStartTxt.setText(around);
            mEndTxt.setText(around);
        }
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        CommonUtils.initListView(mListView, mLastUpdateTime);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                // Type 1 tells getBillInfoSuccess to clear mListUse and replace the rows.
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. getBillInfoSuccess pulls it back if it
                // passes the server's page count, e.g. a count of 3 with mPage 4 resets it to 3.
                mPage++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getData(2);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the refresh list puts its header at position 0, so a tap
                // at position 1 maps to mListUse index 0.
                MyBillOutBean.Item transRecordsBean = mListUse.get(position - 1);
                // Opens the detail screen only when the logged-in merchant has both a phone number
                // and a name; otherwise the tap does nothing.
                if (WholeConfig.mLoginBean != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber()) && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                    mContext.startActivity(new Intent(mContext, JiaoYiDetailActivity.class).putExtra("Trans", transRecordsBean).putExtra("name", WholeConfig.mLoginBean.getMerchant().getName()).putExtra("phone", WholeConfig.mLoginBean.getMerchant().getPhoneNumber()));
                }
            }
        });
    }

    private void initGrid() {
        // Builds one selectable entry per string in the pay_way array, preselecting the entry
        // whose text is 不限; mPosition starts at 0, so that entry is expected first.
        String[] array = mContext.getResources().getStringArray(MResource.getIdByName(mContext, "array", "pay_way"));
        mListUseWay = new ArrayList<>();
        for (String way : array) {
            SelectBean bean = new SelectBean();
            bean.setName(way);
            if (way.equals("不限")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            mListUseWay.add(bean);
        }
        mGridAdapter = new MyGridAdapter(mContext, mListUseWay);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each index maps to a fixed pay-type code. Tapping the selected entry does
                // nothing, and indices above 5 are ignored. Example: with mPosition 0, tapping
                // index 2 sets "Z0", selects entry 2, clears entry 0 and makes mPosition 2. No
                // request is sent; the code is read at the next getData.
                switch (i) {
                    case 0:
                        if (mPosition != 0) {
                            mPayType = "";
                            mListUseWay.get(0).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 0;
                        }
                        break;
                    case 1:
                        if (mPosition != 1) {
                            mPayType = "K0";
                            mListUseWay.get(1).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 1;
                        }
                        break;
                    case 2:
                        if (mPosition != 2) {
                            mPayType = "Z0";
                            mListUseWay.get(2).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 2;
                        }
                        break;
                    case 3:
                        if (mPosition != 3) {
                            mPayType = "A0";
                            mListUseWay.get(3).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 3;
                        }
                        break;
                    case 4:
                        if (mPosition != 4) {
                            mPayType = "Q0";
                            mListUseWay.get(4).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 4;
                        }
                        break;
                    case 5:
                        if (mPosition != 5) {
                            mPayType = "J0";
                            mListUseWay.get(5).setSelect(true);
                            mListUseWay.get(mPosition).setSelect(false);
                            mGridAdapter.setData(mListUseWay);
                            mPosition = 5;
                        }
                        break;
                }
            }
        });
    }

    private void initGrid1() {
        // Status entries come from the pay_status_1 array, and the first is preselected to match
        // mPosition1 = 0 and mState "0".
        String[] array = mContext.getResources().getStringArray(MResource.getIdByName(mContext, "array", "pay_status_1"));
        mListUseWay1 = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            String status = array[i];
            SelectBean bean = new SelectBean();
            bean.setName(status);
            if (i == 0) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            mListUseWay1.add(bean);
        }
        mGridAdapter1 = new MyGridAdapter(mContext, mListUseWay1);
        mGridView1.setAdapter(mGridAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only indices 0 and 1 change mState; the swap of selection flags follows the
                // pay-type grid.
                switch (i) {
                    case 0:
                        if (mPosition1 != 0) {
                            mState = "0";
                            mListUseWay1.get(0).setSelect(true);
                            mListUseWay1.get(mPosition1).setSelect(false);
                            mGridAdapter1.setData(mListUseWay1);
                            mPosition1 = 0;
                        }
                        break;
                    case 1:
                        if (mPosition1 != 1) {
                            mState = "1";
                            mListUseWay1.get(1).setSelect(true);
                            mListUseWay1.get(mPosition1).setSelect(false);
                            mGridAdapter1.setData(mListUseWay1);
                            mPosition1 = 1;
                        }
                        break;
                }
            }
        });
    }

    /**
     * isType is passed through the presenter and comes back as the type in getBillInfoSuccess: 1
     * replaces the rows, 2 appends a page.
     */
    private void getData(int isType) {
        // The flag picks which part of the login bean supplies the merchant number: 1 and 3 read
        // getMerchant, 2 reads the business merchant info.
        if (mFlag == 1) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                    mMerchantNo = merchant.getMerchantNo();
                }
            }
        } else if (mFlag == 2) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
                LoginOutBean.BuesinessMerchantBean merchant = WholeConfig.mLoginBean.getBuesinessMerchantInfo();
                if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                    mMerchantNo = merchant.getMerchantNo();
                }
            }
        } else if (mFlag == 3) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                    mMerchantNo = merchant.getMerchantNo();
                }
            }
            // Flag 3 always queries pay type "MP", which overrides any grid choice; the grid
            // itself is hidden in initData.
            mPayType = "MP";
        }
        if (!TextUtils.isEmpty(mMerchantNo)) {
            // The argument order is start, end, merchant number, pay type, page size, page, state.
            BillOnBean bean = new BillOnBean(mStartDate, mEndDate, mMerchantNo, mPayType, "" + mPageSize, "" + mPage, mState);
            mPresenter.getBillInfo(bean, mListView, isType);
        }
    }

    /**
     * Modes 0 and 1 set a range ending today and starting 7 or 30 days earlier, then load page 1.
     * Mode 2 only switches the layout and sends nothing.
     */
    public void loaData() {
        showView();
        if (mInType == 0) {
            mEndDate = CommonUtils.getSystemDayTime();
            mStartDate = CommonUtils.getDateBefore(mEndDate, 7);
            getData(1);
        } else if (mInType == 1) {
            mEndDate = CommonUtils.getSystemDayTime();
            mStartDate = CommonUtils.getDateBefore(mEndDate, 30);
            getData(1);
        }
    }

    /**
     * Sets the list type (0: last 7 days, 1: last 30 days, 2: custom query) and the account flag.
     */
    public void setData(int position, int type) {
        this.mInType = position;
        this.mFlag = type;
    }

    /**
     * Produces the same "start—end" text pushed to MoreBillView; before any dates are set, Java
     * string concatenation gives "null—null".
     */
    public String getDate() {
        return mStartDate + "—" + mEndDate;
    }

    /**
     * Two decimals, e.g. 12.5 becomes "￥12.50", matching the text pushed in getBillInfoSuccess.
     */
    public String getMoney() {
        return "￥" + String.format("%.2f", mMoney);
    }

    public void showView() {
        if (mInType == 0 || mInType == 1) {
            // The null checks allow calls before obtainRootView has inflated the views, in which
            // case nothing changes.
            if (mBottomLayout != null && mListView != null) {
                mBottomLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else if (mInType == 2) {
            if (mBottomLayout != null && mListView != null) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getBillInfoSuccess(int count, double money, ArrayList<MyBillOutBean.Item> list, int type) {
        // Stored before the checks below, so the end-of-list test uses this response's count.
        mPageCount = count;
        // A replace (type 1) clears the rows first and shows the nodata toast when the list is
        // null or empty; the total is still updated below.
        if (type == 1) {
            mListUse.clear();
            if (list != null && list.size() == 0) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            } else if (list == null) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            // When the page just loaded is the last one, it shows the bottom toast and still
            // appends the rows.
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
        // The first response creates the adapter over mListUse itself. Later responses add to that
        // same list and call setData; after a type-1 clear this amounts to a replacement.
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
        mMoney = money;
        // Pushes the range and total to the MoreBillView singleton with the same formats as
        // getDate and getMoney.
        MoreBillView.getInstance().setData(mStartDate + "—" + mEndDate, "￥" + String.format("%.2f", mMoney));
    }

    /**
     * Builds the date-picker popup: type 1 edits the start date and type 2 the end date. The
     * pending parts are reseeded from the text field each time it opens, so wheel moves made
     * before a cancel are dropped on the next open.
     */
    private void time(final int type) {
        View mPriceView = LayoutInflater.from(mContext)
                .inflate(MResource.getIdByName(mContext, "layout",
                        "pop_time"), null);
        ViewHelper.setOnClickListener(
                mPriceView,
                MResource.getIdByName(mContext, "id", "cancle"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePop.dismiss();
                    }
                }
        );
        ViewHelper.setOnClickListener(
                mPriceView,
                MResource.getIdByName(mContext, "id", "sure"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            // Confirming writes the pending parts joined by dashes, the same
                            // format the text is later split by and sent as a request date.
                            mStartTxt.setText(mYearSure + "-" + mMonthSure + "-" + mDaySure);
                        } else if (type == 2) {
                            mEndTxt.setText(mYearSure2 + "-" + mMonthSure2 + "-" + mDaySure2);
                        }
                        mTimePop.dismiss();
                    }
                }
        );
        WheelView mYearWeel = (WheelView) ViewHelper.findView(mPriceView, MResource
                .getIdByName(mContext, "id", "weel1"));
        WheelView mMonthWeel = (WheelView) ViewHelper.findView(mPriceView, MResource
                .getIdByName(mContext, "id", "weel2"));
        WheelView mDayWeel = (WheelView) ViewHelper.findView(mPriceView, MResource
                .getIdByName(mContext, "id", "weel3"));
        String selectTime = "";
        if (type == 1) {
            selectTime = mStartTxt.getText().toString().trim();
        } else if (type == 2) {
            selectTime = mEndTxt.getText().toString().trim();
        }
        String yearDefault = "", monthDefault = "", dayDefault = "";
        if (!TextUtils.isEmpty(selectTime)) {
            String[] split = selectTime.split("-");
            // With fewer than three parts the defaults stay empty, and each wheel then starts at
            // its first entry.
            if (split != null && split.length >= 3) {
                yearDefault = split[0];
                monthDefault = split[1];
                dayDefault = split[2];
                if (type == 1) {
                    mYearSure = yearDefault;
                    mMonthSure = monthDefault;
                    mDaySure = dayDefault;
                } else if (type == 2) {
                    mYearSure2 = yearDefault;
                    mMonthSure2 = monthDefault;
                    mDaySure2 = dayDefault;
                }
            }
        }
        // The year and month wheels are built first. The day wheel is then sized by
        // CommonUtils.getDayByYearMonth for the default year and month, and scrolling either of
        // the first two rebuilds it.
        year(mYearWeel, mDayWeel, yearDefault, type);
        month(mMonthWeel, mDayWeel, monthDefault, type);
        int days = CommonUtils.getDayByYearMonth(yearDefault, monthDefault);
        day(mDayWeel, dayDefault, days, type);
        // The popup is kept in mTimePop so the cancel and confirm buttons can dismiss it.
        mTimePop = PopWindowUtil.showPopWindow(mPriceView, mView);
    }

    /**
     * Day labels run from "01日" to days+"日", zero-padded so that substring(0, 2) recovers the
     * two-digit day. Example: default "05" matches label index 4.
     */
    private void day(WheelView mDayWeel, String dayDefault, int days, final int type) {
        int star = 1, end = days;
        ArrayList<String> mMinuteList = new ArrayList<>();
        for (int i = star; i <= end; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i + "日");
            } else {
                mMinuteList.add(i + "日");
            }
        }
        int Minute = 0;
        // A day beyond this month's length matches no label and the wheel falls back to the first
        // day, which is then stored as the chosen day.
        if (!TextUtils.isEmpty(dayDefault)) {
            dayDefault = dayDefault + "日";
            for (int i = 0; i < mMinuteList.size(); i++) {
                if (mMinuteList.get(i).equals(dayDefault)) {
                    Minute = i;
                }
            }
        }
        // Index 0 also results from a real match on "01日". In both cases the stored day becomes
        // "01", taken from the first label.
        if (Minute == 0 && !mMinuteList.isEmpty()) {
            if (type == 1) {
                mDaySure = mMinuteList.get(0).substring(0, 2);
            } else if (type == 2) {
                mDaySure2 = mMinuteList.get(0).substring(0, 2);
            }
        }
        // The adapter gets the current index and the text-size bounds, and the wheel shows three
        // rows at a time.
        mDayAdapter = new CalendarTextAdapter(mContext, mMinuteList, Minute, maxTextSize, minTextSize);
        mDayWeel.setVisibleItems(3);
        mDayWeel.setViewAdapter(mDayAdapter);
        mDayWeel.setCurrentItem(Minute);
        // The change listener does nothing; the choice is read only when scrolling stops.
        mDayWeel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        mDayWeel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads the label under the wheel when scrolling stops and stores its first two
                // characters as the pending day for this picker's type.
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mDayAdapter, maxTextSize, minTextSize);
                if (!TextUtils.isEmpty(currentText) && currentText.length() > 1) {
                    if (type == 1) {
                        mDaySure = currentText.substring(0, 2);
                    } else if (type == 2) {
                        mDaySure2 = currentText.substring(0, 2);
                    }
                }
            }
        });
    }

    /**
     * Month labels run from "01月" to "12月", so substring(0, 2) yields the two-digit month; a
     * default not found leaves index 0, i.e. "01月".
     */
    private void month(WheelView mMonthWeel, final WheelView mDayWeel, String monthDefault, final int type) {
        int star = 1, end = 12;
        ArrayList<String> mMinuteList = new ArrayList<>();
        for (int i = star; i <= end; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i + "月");
            } else {
                mMinuteList.add(i + "月");
            }
        }
        int Minute = 0;
        if (!TextUtils.isEmpty(monthDefault)) {
            monthDefault = monthDefault + "月";
            for (int i = 0; i < mMinuteList.size(); i++) {
                if (mMinuteList.get(i).equals(monthDefault)) {
                    Minute = i;
                }
            }
        }
        mMonthAdapter = new CalendarTextAdapter(mContext, mMinuteList, Minute, maxTextSize, minTextSize);
        mMonthWeel.setVisibleItems(3);
        mMonthWeel.setViewAdapter(mMonthAdapter);
        mMonthWeel.setCurrentItem(Minute);
        mMonthWeel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        mMonthWeel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Updates the pending month from the stopped wheel before the day wheel is
                // rebuilt, so the month length uses the new month.
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mMonthAdapter, maxTextSize, minTextSize);
                if (!TextUtils.isEmpty(currentText) && currentText.length() > 1) {
                    if (type == 1) {
                        mMonthSure = currentText.substring(0, 2);
                    } else if (type == 2) {
                        mMonthSure2 = currentText.substring(0, 2);
                    }
                }
                // Rebuild the day wheel for the selected year and month
                String strDefault = "";
                // The current pending day is passed as the default so it is kept when the new
                // month still contains it; otherwise day falls back to "01".
                int days = 0;
                if (type == 1) {
                    strDefault = mDaySure;
                    days = CommonUtils.getDayByYearMonth(mYearSure, mMonthSure);
                } else if (type == 2) {
                    strDefault = mDaySure2;
                    days = CommonUtils.getDayByYearMonth(mYearSure2, mMonthSure2);
                }
                day(mDayWeel, strDefault, days, type);
            }
        });
    }

    private void year(WheelView mYearWeel, final WheelView mDayWeel, String yearDefault, final int type) {

        // The year range ends at the current year and spans 100 years before it, e.g. a current
        // year of 2024 gives 1924 to 2024 (101 labels). If the date cannot be split, both bounds
        // stay 0 and a single "0年" label results.
        String around = CommonUtils.getSystemDayTime();
        int star = 0, end = 0;
        if (!TextUtils.isEmpty(around)) {
            String[] split = around.split("-");
            if (split != null && split.length >= 3) {
                String year = split[0];
                if (!TextUtils.isEmpty(year)) {
                    // Integer.parseInt throws NumberFormatException if the year part is not
                    // numeric.
                    end = Integer.parseInt(year);
                    if (end > 100) {
                        star = end - 100;
                    } else {
                        star = end;
                    }
                }
            }
        }
        ArrayList<String> mPriceList = new ArrayList<>();
        for (int i = star; i <= end; i++) {
            mPriceList.add(i + "年");
        }
        int price = 0;
        // A default year outside the range matches no label and leaves the wheel on the first
        // (oldest) year, while the pending year keeps the text value.
        if (!TextUtils.isEmpty(yearDefault)) {
            yearDefault = yearDefault + "年";
            for (int i = 0; i < mPriceList.size(); i++) {
                if (mPriceList.get(i).equals(yearDefault)) {
                    price = i;
                }
            }
        }
        mWhellAdapter = new CalendarTextAdapter(mContext, mPriceList, price, maxTextSize, minTextSize);
        mYearWeel.setVisibleItems(3);
        mYearWeel.setViewAdapter(mWhellAdapter);
        mYearWeel.setCurrentItem(price);
        mYearWeel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        mYearWeel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mWhellAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mWhellAdapter, maxTextSize, minTextSize);
                // Requires more than four characters, i.e. a four-digit year plus the suffix;
                // substring(0, 4) keeps the digits.
                if (!TextUtils.isEmpty(currentText) && currentText.length() > 4) {
                    if (type == 1) {
                        mYearSure = currentText.substring(0, 4);
                    } else if (type == 2) {
                        mYearSure2 = currentText.substring(0, 4);
                    }
                }
                // Rebuild the day wheel for the selected year and month
                String strDefault = "";
                // Same rebuild as after a month change, since the month length is computed from
                // the pending year and month.
                int days = 0;
                if (type == 1) {
                    strDefault = mDaySure;
                    days = CommonUtils.getDayByYearMonth(mYearSure, mMonthSure);
                } else if (type == 2) {
                    strDefault = mDaySure2;
                    days = CommonUtils.getDayByYearMonth(mYearSure2, mMonthSure2);
                }
                day(mDayWeel, strDefault, days, type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against run-time lookups through MResource instead of constants.
        int i = v.getId();
        if (i == MResource.getIdByName(mContext, "id", "start_time")) {
            time(1);

        } else if (i == MResource.getIdByName(mContext, "id", "end_time")) {
            time(2);

        } else if (i == MResource.getIdByName(mContext, "id", "btn")) {
            // The query button shows the list, reads both date fields as the request range, and
            // loads with replace semantics; mPage is not reset here.
            mListView.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mStartDate = mStartTxt.getText().toString().trim();
            mEndDate = mEndTxt.getText().toString().trim();
            getData(1);
        }
    }
}
