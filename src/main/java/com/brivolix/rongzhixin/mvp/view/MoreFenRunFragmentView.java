/*
 * Shows a filterable list of profit records fetched page by page through
 * MoreFenRunFragmentPresenter, with a popup date picker and two single-choice filter grids.
 * setData stores a mode flag and an index, and showView uses them to choose which views are
 * visible. obtainRootView inflates the layout and wires the views, so it must run before any
 * method that touches them. loaData or the search button sets mStartDate and mEndDate, then
 * getInfo builds a FenRunDetailOnBean from the page fields and the grid choices and hands it to
 * the presenter. The presenter answers through getFenRunInfoSuccess, which replaces or extends
 * mListUse and pushes the range and total to the MoreFenRunView singleton. The picker wheels share
 * the year, month and day string fields with the confirm button that writes the date labels.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.FenRunAdapter;
import com.brivolix.rongzhixin.Adapter.MyGridAdapter;
import com.brivolix.rongzhixin.activity.FenRunDetailActivity;
import com.brivolix.rongzhixin.bean.FenRunDetailOnBean;
import com.brivolix.rongzhixin.bean.FenRunOutBean;
import com.brivolix.rongzhixin.bean.SelectBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.MoreFenRunFragmentContract;
import com.brivolix.rongzhixin.mvp.presenter.MoreFenRunFragmentPresenter;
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

public class MoreFenRunFragmentView extends BaseView implements MoreFenRunFragmentContract.View, View.OnClickListener {

    public static MoreFenRunFragmentView mThis;

    private LayoutInflater mInflater;
    private View mView;

    private LinearLayout mFenRunLayout;
    private LinearLayout mPaySelect;

    private PullToRefreshListView mListView;
    private FenRunAdapter mAdapter;
    private GridView mGridView1;
    private GridView mGridView2;

    /**
     * Backing lists for the two filter grids; exactly one entry in each is meant to be selected,
     * and its index is tracked in mPosition1 and mPosition2.
     */
    private MyGridAdapter mGridAdapter1, mGridAdapter2;
    private ArrayList<SelectBean> mList1, mList2;

    private TextView mEndTxt, mStartTxt;

    private PopupWindow mTimePop;

    // 年月日
    private CalendarTextAdapter mWhellAdapter, mMonthAdapter, mDayAdapter;

    /**
     * The selected and unselected text sizes, passed to every CalendarTextAdapter and to
     * CommonUtils.setTextviewSize after each scroll.
     */
    final int mMaxTextSize = 24;
    final int mMinTextSize = 14;

    /**
     * Start-date parts as strings. They are set to today in initData, reset from the start label
     * each time the picker opens, and changed when a wheel stops scrolling. The confirm button
     * joins them with "-" into the start label.
     */
    private String mYearSure = "";
    private String mMonthSure = "";
    private String mDaySure = "";

    /**
     * End-date parts, handled the same way as the start-date parts but for picker type 2 and the
     * end label.
     */
    private String mYearSure2 = "";
    private String mMonthSure2 = "";
    private String mDaySure2 = "";

    private ScrollView mScrollView;

    private MoreFenRunFragmentPresenter mPresenter;
    /**
     * One-based page number sent with each request. Pull-down resets it to 1, pull-up increments
     * it, and getFenRunInfoSuccess moves it back when it passes the page count.
     */
    private int mPage = 1;
    private int mPageSize = 30;
    /**
     * Page count reported by the latest response, compared with mPage when a next-page result
     * arrives.
     */
    private int mPageCount;
    /**
     * Rows shown by the list. The same instance is given to FenRunAdapter, so it is cleared and
     * appended in place rather than replaced.
     */
    private ArrayList<FenRunOutBean.Item> mListUse = new ArrayList<FenRunOutBean.Item>();
    /**
     * Group type from the latest response; list rows open the detail screen only when it is 1.
     */
    private int mGroupType;

    /**
     * Source filter sent with requests, set from the second grid. getInfo overwrites it with 6
     * when the merchant type is 5.
     */
    private int mSource = 0;
    private double mAllMoney;
    /**
     * Mode flag: 1 and 2 show the list and request the last 7 or 30 days, and 3 shows the scroll
     * view instead of the list.
     */
    private int mFlag;
    /**
     * Sent with every request and passed to the detail screen; setData sets it to the same value
     * as mIndext.
     */
    private int mMerchantType = 1;

    /**
     * The range actually sent with requests. It is separate from the two labels and is copied from
     * them only when the search button is pressed.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * Type code from the first grid; empty for the first entry, otherwise one of the fixed codes
     * in its click handler.
     */
    private String mType = "";

    public MoreFenRunFragmentView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(MoreFenRunFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Stores the mode and index and refreshes visibility. Before obtainRootView the views are null
     * and showView changes nothing. initGrid2 reads mIndext only once, so it sees the new index
     * only if this runs first.
     */
    public void setData(int flag, int indext) {
        this.mFlag = flag;
        this.mIndext = indext;
        this.mMerchantType = indext;
        showView();
    }

    /**
     * Index of the selected entry in each grid. The click handlers unselect the entry at this
     * index, so it starts at 0 to match the entry that initGrid1 or initGrid2 marks selected.
     */
    private int mPosition1 = 0;
    private int mPosition2 = 0;

    private int mIndext = 0;
    /**
     * Formats the pull-to-refresh "last updated" text as hours, minutes and seconds.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String lastUpdateTime = dateFormat2
            .format(new Date(System.currentTimeMillis()));

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout",
                "fragment_profit"), null);
        initView();
        initData();
        return mView;
    }

    /**
     * Views are found by resource name through MResource. This object is the click listener for
     * the button and both date rows, and onClick tells them apart by resolved id.
     */
    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView,
                MResource.getIdByName(mContext, "id", "listView"));

        mGridView1 = (GridView) ViewHelper.findView(mView, MResource
                .getIdByName(mContext, "id", "gridview1"));
        mGridView2 = (GridView) ViewHelper.findView(mView, MResource
                .getIdByName(mContext, "id", "gridview2"));
        mEndTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(
                mContext, "id", "end_txt"));
        mStartTxt = (TextView) ViewHelper.findView(mView, MResource
                .getIdByName(mContext, "id", "start_txt"));
        mScrollView = (ScrollView) ViewHelper.findView(mView, MResource
                .getIdByName(mContext, "id", "scroll"));
        mPaySelect = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext,
                "id", "pay_select"));
        mFenRunLayout = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "fenrun_type"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext,
                "id", "btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext,
                "id", "start_time"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext,
                "id", "end_time"), this);
    }

    @SuppressLint("SimpleDateFormat")
    private void initData() {
        // Default both dates to today
        String time = CommonUtils.getSystemDayTime();
        if (!TextUtils.isEmpty(time)) {
            String[] splits = time.split("-");
            if (splits != null && splits.length >= 3) {
                mYearSure = mYearSure2 = splits[0];
                mMonthSure = mMonthSure2 = splits[1];
                mDaySure = mDaySure2 = splits[2];
            }
            mStartTxt.setText(time);
            mEndTxt.setText(time);
        }

        initGrid1();

        initGrid2();

        // Mode BOTH turns on both the pull-down reload and the pull-up next-page gestures handled
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        CommonUtils.initListView(mListView, lastUpdateTime);

        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resets paging before the request; getInfo(1) makes the callback clear
                        // the list instead of appending.
                        mPage = 1;
                        lastUpdateTime = dateFormat2.format(new Date(System
                                .currentTimeMillis()));
                        CommonUtils.initListView(mListView, lastUpdateTime);

                        getInfo(1);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page is advanced before the request. If it passes the page count,
                        // the callback moves it back and adds no rows.
                        mPage++;
                        lastUpdateTime = dateFormat2.format(new Date(System
                                .currentTimeMillis()));
                        CommonUtils.initListView(mListView, lastUpdateTime);
                        getInfo(2);
                    }

                });

        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Only group type 1 rows open FenRunDetailActivity. The settle date is cut
                        // to its first 10 characters, so a 19-character value sends only its first
                        // 10, and a shorter or empty value sends an empty string. The current
                        // source, merchant type and type code go along with it.
                        if (mGroupType == 1) {
                            // position is offset by the pull-to-refresh header
                            FenRunOutBean.Item beanData = mListUse
                                    .get(position - 1);
                            if (beanData != null) {
                                Intent intent = new Intent(mContext,
                                        FenRunDetailActivity.class);
                                String searchTime = "";
                                if (!TextUtils.isEmpty(beanData.getSettleDate()) && beanData.getSettleDate().length() >= 10) {
                                    searchTime = beanData.getSettleDate().substring(0, 10);
                                }
                                intent.putExtra("time", searchTime);
                                intent.putExtra("Source", mSource);
                                intent.putExtra("MerchantType", mMerchantType);
                                intent.putExtra("Type", mType);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Index 3 hides the payment grid and index 4 also hides the type layout. Any other index shows
     * the payment grid again but leaves the type layout unchanged. Flags other than 1, 2 and 3
     * change neither the list nor the scroll view, and every branch checks for null so this is
     * harmless before the views exist.
     */
    public void showView() {
        if (mPaySelect != null) {
            if (mIndext == 3) {
                mPaySelect.setVisibility(View.GONE);
            }else if(mIndext == 4){
				mPaySelect.setVisibility(View.GONE);
				mFenRunLayout.setVisibility(View.GONE);
			}else{
				mPaySelect.setVisibility(View.VISIBLE);
			}
        }

        if (mFlag == 1 || mFlag == 2) {
            if (mScrollView != null && mListView != null) {
                mScrollView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else if (mFlag == 3) {
            if (mScrollView != null && mListView != null) {
                mScrollView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only flags 1 and 2 request data. They use today as the end date and a start date 7 or 30
     * days earlier from CommonUtils.getDateBefore. Flag 3 and other values only update visibility.
     */
    public void loaData() {
        showView();

        if (mFlag == 1) {// last 7 days
            mEndDate = CommonUtils.getSystemDayTime();
            mStartDate = CommonUtils.getDateBefore(mEndDate, 7);
            getInfo(1);
        } else if (mFlag == 2) {// last 30 days
            mEndDate = CommonUtils.getSystemDayTime();
            mStartDate = CommonUtils.getDateBefore(mEndDate, 30);
            getInfo(1);
        }
    }

    /**
     * Builds the first grid from the pay_way string array. Only the entry equal to the fixed
     * literal starts selected, and with no match none does.
     */
    private void initGrid1() {
        String[] array = mContext.getResources().getStringArray(
                MResource.getIdByName(mContext, "array", "pay_way"));
        mList1 = new ArrayList<SelectBean>();
        for (String str : array) {
            SelectBean bean = new SelectBean();
            bean.setName(str);
            if (str.equals("\u4e0d\u9650")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            mList1.add(bean);
        }

        mGridAdapter1 = new MyGridAdapter(mContext, mList1);
        mGridView1.setAdapter(mGridAdapter1);
        mGridView1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Each position from 0 to 5 maps to a fixed type code; taps beyond 5 are
                        // ignored. Re-tapping the selected entry does nothing. Otherwise the new
                        // entry is marked, the old one at mPosition1 is cleared, and the adapter
                        // is refreshed. The choice only affects the next request.
                        switch (position) {
                            case 0:
                                if (mPosition1 != 0) {
                                    mType = "";
                                    mList1.get(0).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 0;
                                }
                                break;
                            case 1:
                                if (mPosition1 != 1) {
                                    mType = "K0";
                                    mList1.get(1).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 1;
                                }
                                break;
                            case 2:
                                if (mPosition1 != 2) {
                                    mType = "Z0";
                                    mList1.get(2).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 2;
                                }
                                break;
                            case 3:
                                if (mPosition1 != 3) {
                                    mType = "A0";
                                    mList1.get(3).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 3;
                                }
                                break;
                            case 4:
                                if (mPosition1 != 4) {
                                    mType = "Q0";
                                    mList1.get(4).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 4;
                                }
                                break;
                            case 5:
                                if (mPosition1 != 5) {
                                    mType = "J0";
                                    mList1.get(5).setSelect(true);
                                    mList1.get(mPosition1).setSelect(false);
                                    mGridAdapter1.setData(mList1);
                                    mPosition1 = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The array is chosen by mIndext at call time, so index 3 gets profit_type2 and every other
     * value gets profit_type.
     */
    private void initGrid2() {
        String[] array;
        if (mIndext == 3) {
            array = mContext.getResources().getStringArray(
                    MResource.getIdByName(mContext, "array", "profit_type2"));
        } else {
            array = mContext.getResources().getStringArray(
                    MResource.getIdByName(mContext, "array", "profit_type"));
        }

        mList2 = new ArrayList<SelectBean>();
        for (String str : array) {
            SelectBean bean = new SelectBean();
            bean.setName(str);
            if (str.equals("\u4e0d\u9650")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            mList2.add(bean);
        }

        mGridAdapter2 = new MyGridAdapter(mContext, mList2);
        mGridView2.setAdapter(mGridAdapter2);
        mGridView2
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        switch (position) {
                            case 0:
                                if (mPosition2 != 0) {
                                    mSource = 0;
                                    mList2.get(0).setSelect(true);
                                    mList2.get(mPosition2).setSelect(false);
                                    mGridAdapter2.setData(mList2);
                                    mPosition2 = 0;
                                }
                                break;
                            case 1:
                                if (mPosition2 != 1) {
                                    // Index 3 maps the second and third entries to sources 4 and
                                    // 3; other indexes map them to 1 and 2. The first entry is
                                    // always source 0.
                                    if (mIndext == 3) {
                                        mSource = 4;
                                    } else {
                                        mSource = 1;
                                    }
                                    mList2.get(1).setSelect(true);
                                    mList2.get(mPosition2).setSelect(false);
                                    mGridAdapter2.setData(mList2);
                                    mPosition2 = 1;
                                }
                                break;
                            case 2:
                                if (mPosition2 != 2) {
                                    if (mIndext == 3) {
                                        mSource = 3;
                                    } else {
                                        mSource = 2;
                                    }
                                    mList2.get(2).setSelect(true);
                                    mList2.get(mPosition2).setSelect(false);
                                    mGridAdapter2.setData(mList2);
                                    mPosition2 = 2;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Builds a fresh popup and three wheels on every call and replaces mTimePop, which the cancel
     * and confirm handlers dismiss. Cancel closes without writing a label, but the part fields
     * keep any wheel changes until the next open resets them.
     */
    private void time(final int type) {
        // Date picker popup; type 1 edits the start date, type 2 the end date
        View mPriceView = LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "pop_time"), null);
        ViewHelper.setOnClickListener(mPriceView, MResource.getIdByName(
                mContext, "id", "cancle"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePop.dismiss();
            }
        });

        ViewHelper.setOnClickListener(mPriceView, MResource.getIdByName(
                mContext, "id", "sure"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label only changes on confirm, and it is built from the stored parts. Those
                // parts change only after a wheel finishes scrolling, and each open resets them
                // to the label.
                if (type == 1) {
                    mStartTxt.setText(mYearSure + "-" + mMonthSure + "-"
                            + mDaySure);
                } else if (type == 2) {
                    mEndTxt.setText(mYearSure2 + "-" + mMonthSure2 + "-"
                            + mDaySure2);
                }
                mTimePop.dismiss();
            }
        });

        WheelView mYearWeel = (WheelView) ViewHelper.findView(mPriceView,
                MResource.getIdByName(mContext, "id", "weel1"));

        WheelView mMonthWeel = (WheelView) ViewHelper.findView(mPriceView,
                MResource.getIdByName(mContext, "id", "weel2"));

        WheelView mDayWeel = (WheelView) ViewHelper.findView(mPriceView,
                MResource.getIdByName(mContext, "id", "weel3"));

        // Current value of the date being edited
        String start = "";
        if (type == 1) {
            start = mStartTxt.getText().toString().trim();
        } else if (type == 2) {
            start = mEndTxt.getText().toString().trim();
        }

        String year = "";
        String month = "";
        String day = "";

        // When the label does not split into three parts, the wheel defaults stay empty, each
        // wheel starts at its first entry, and the stored parts keep their previous values.
        if (!TextUtils.isEmpty(start)) {
            String[] split = start.split("-");
            if (split != null && split.length >= 3) {
                year = split[0];
                month = split[1];
                day = split[2];
                if (type == 1) {
                    mYearSure = year;
                    mMonthSure = month;
                    mDaySure = day;
                } else if (type == 2) {
                    mYearSure2 = year;
                    mMonthSure2 = month;
                    mDaySure2 = day;
                }
            }
        }

        // The year and month wheels are built first and receive the day wheel, because their
        // scroll listeners rebuild it for a new month length. The initial day wheel needs the day
        // count from the label's year and month.
        year(mYearWeel, mDayWeel, year, type);

        month(mMonthWeel, mDayWeel, month, type);

        int dayByYearMonth = 0;
        dayByYearMonth = CommonUtils.getDayByYearMonth(year, month);
        day(mDayWeel, day, dayByYearMonth, type);

        mTimePop = PopWindowUtil.showPopWindow(mPriceView, mView);
    }

    /**
     * Builds entries 1 through days, each padded to two digits and followed by a one-character
     * suffix; for 30 days that is "01" through "30" with the suffix. A count of 0 gives an empty
     * wheel and leaves the stored day untouched.
     */
    private void day(WheelView weel, String dayDefault, int days,
                     final int type) {
        int startday = 1;
        int endday = days;

        ArrayList<String> mcatelist = new ArrayList<String>();
        for (int i = startday; i <= endday; i++) {
            if (i < 10) {
                mcatelist.add("0" + i + "\u65e5");
            } else {
                mcatelist.add(i + "\u65e5");
            }
        }

        int index = 0;
        int jj = 0;
        boolean found = false;
        // A day that does not exist in the new month length, or an empty default, falls back to
        // the first entry, which is then stored as the chosen day.
        if (!TextUtils.isEmpty(dayDefault)) {
            dayDefault += "\u65e5";
            for (jj = 0; jj < mcatelist.size(); jj++) {
                if (mcatelist.get(jj).equals(dayDefault)) {
                    index = jj;
                    found = true;
                }
            }
        }
        if (!found && !mcatelist.isEmpty()) {
            if (type == 1) {
                // Entries are always two padded digits plus the suffix, so the first two
                // characters are the day number.
                mDaySure = mcatelist.get(index).substring(0, 2);
            } else if (type == 2) {
                mDaySure2 = mcatelist.get(index).substring(0, 2);
            }
        }

        // Each rebuild replaces mDayAdapter, and the scroll listener reads the field rather than a
        // captured adapter, so it always reads text from the newest list.
        mDayAdapter = new CalendarTextAdapter(mContext, mcatelist, index,
                mMaxTextSize, mMinTextSize);
        weel.setVisibleItems(3);
        weel.setViewAdapter(mDayAdapter);
        weel.setCurrentItem(index);

        weel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        weel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter
                        .getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mDayAdapter, mMaxTextSize,
                        mMinTextSize);
                // The length check keeps substring(0, 2) from failing on a missing or
                // one-character item text.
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
     * Builds twelve entries, "01" through "12", each with a suffix, and selects the one matching
     * the default plus that suffix. Unlike the day wheel, an unmatched month shows the first entry
     * without changing the stored month.
     */
    private void month(WheelView weel, final WheelView dayWheel, String monthDefault,
                       final int type) {
        int startmonth = 1;
        int endmonth = 12;

        ArrayList<String> mcatelist = new ArrayList<String>();
        for (int i = startmonth; i <= endmonth; i++) {
            if (i < 10) {
                mcatelist.add("0" + i + "\u6708");
            } else {
                mcatelist.add(i + "\u6708");
            }
        }

        int index = 0;
        int jj = 0;
        if (!TextUtils.isEmpty(monthDefault)) {
            monthDefault += "\u6708";
            for (jj = 0; jj < mcatelist.size(); jj++) {
                if (mcatelist.get(jj).equals(monthDefault)) {
                    index = jj;
                }
            }
        }

        mMonthAdapter = new CalendarTextAdapter(mContext, mcatelist, index,
                mMaxTextSize, mMinTextSize);
        weel.setVisibleItems(3);
        weel.setViewAdapter(mMonthAdapter);
        weel.setCurrentItem(index);

        weel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        weel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter
                        .getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mMonthAdapter, mMaxTextSize,
                        mMinTextSize);
                if (!TextUtils.isEmpty(currentText) && currentText.length() > 1) {
                    if (type == 1) {
                        mMonthSure = currentText.substring(0, 2);
                    } else if (type == 2) {
                        mMonthSure2 = currentText.substring(0, 2);
                    }
                }

                // Rebuild the day wheel for the new month length
                String dayDefault = "";
                // This reads the stored year and month after the assignment above, so the count
                // uses the new month. For example, if the stored day is "31" and the new month has
                // 30 days, no entry matches, the day wheel falls back to its first entry and the
                // stored day becomes "01".
                int days = 0;
                if (type == 1) {
                    dayDefault = mDaySure;
                    days = CommonUtils.getDayByYearMonth(mYearSure, mMonthSure);
                } else if (type == 2) {
                    dayDefault = mDaySure2;
                    days = CommonUtils
                            .getDayByYearMonth(mYearSure2, mMonthSure2);
                }
                day(dayWheel, dayDefault, days, type);
            }
        });
    }

    /**
     * The year range ends at the current year from getSystemDayTime and starts 100 years earlier,
     * giving 101 entries. If the date text has fewer than three parts, both ends stay 0 and the
     * wheel holds a single entry. Integer.parseInt throws if the year part is not numeric.
     */
    private void year(WheelView weel, final WheelView dayWheel, String yearDefault,
                      final int type) {
        String systemTime = CommonUtils.getSystemDayTime();
        int startyear = 0;
        int endyear = 0;
        if (!TextUtils.isEmpty(systemTime)) {
            String[] split = systemTime.split("-");
            if (split != null && split.length >= 3) {
                String year = split[0];
                if (!TextUtils.isEmpty(year)) {
                    endyear = Integer.parseInt(year);
                    // A year of 100 or less makes a one-entry range that starts and ends at that
                    // year.
                    if (endyear > 100) {
                        startyear = endyear - 100;
                    } else {
                        startyear = endyear;
                    }
                }
            }
        }

        ArrayList<String> mPriceList = new ArrayList<String>();
        for (int j = startyear; j <= endyear; j++) {
            mPriceList.add(j + "\u5e74");
        }

        int index = 0;
        int i = 0;
        if (!TextUtils.isEmpty(yearDefault)) {
            yearDefault += "\u5e74";
            for (i = 0; i < mPriceList.size(); i++) {
                if (mPriceList.get(i).equals(yearDefault)) {
                    index = i;
                }
            }
        }

        mWhellAdapter = new CalendarTextAdapter(mContext, mPriceList, index,
                mMaxTextSize, mMinTextSize);
        weel.setVisibleItems(3);
        weel.setViewAdapter(mWhellAdapter);
        weel.setCurrentItem(index);

        weel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        weel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mWhellAdapter
                        .getItemText(wheel.getCurrentItem());
                CommonUtils.setTextviewSize(currentText, mWhellAdapter, mMaxTextSize,
                        mMinTextSize);
                // An entry longer than four characters is read as four digits plus the suffix, and
                // those four digits become the stored year. A year and suffix that together are
                // not longer than four characters are not stored.
                if (!TextUtils.isEmpty(currentText) && currentText.length() > 4) {
                    if (type == 1) {
                        mYearSure = currentText.substring(0, 4);
                    } else if (type == 2) {
                        mYearSure2 = currentText.substring(0, 4);
                    }
                }

                // Rebuild the day wheel for the new year (leap years)
                String dayDefault = "";
                int days = 0;
                if (type == 1) {
                    dayDefault = mDaySure;
                    days = CommonUtils.getDayByYearMonth(mYearSure, mMonthSure);
                } else if (type == 2) {
                    dayDefault = mDaySure2;
                    days = CommonUtils
                            .getDayByYearMonth(mYearSure2, mMonthSure2);
                }
                day(dayWheel, dayDefault, days, type);
            }
        });
    }

    /**
     * Requests profit data for the selected range and filters.
     *
     * @param intype 1 reloads the list, 2 loads the next page
     */
    private void getInfo(int intype) {
        // The page size is reset to 30 on every request. The merchant number comes from the global
        // login bean and stays empty if the bean, its merchant or the number is missing.
        mPageSize = 30;
        String MerchantNo = "";
        if (WholeConfig.mLoginBean != null
                && WholeConfig.mLoginBean.getMerchant() != null
                && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant()
                .getMerchantNo())) {
            MerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
        }

        // This assignment stays in mSource, so later requests keep source 6 until a tap in the
        // second grid sets it again.
        if (mMerchantType == 5) {
            mSource = 6;
        }

        // Source, page size, page and merchant type are turned into strings by concatenation
        // before being put in the request bean.
        FenRunDetailOnBean bean = new FenRunDetailOnBean(MerchantNo, ""
                + mSource, mStartDate, mEndDate, "" + mPageSize, "" + mPage,
                "" + mMerchantType, mType);
        // intype is passed through the presenter and comes back as the type argument of
        // getFenRunInfoSuccess, which decides between replacing and appending.
        mPresenter.getFenRunInfo(bean, mListView, intype);
    }

    /**
     * Ids are resolved by name on every click. The search button copies both labels into the
     * request range, so confirming a picked date changes nothing until the button is pressed. It
     * always fetches page mPage, which is left unchanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResource.getIdByName(mContext, "id", "start_time")) {
            time(1);
        } else if (id == MResource.getIdByName(mContext, "id", "end_time")) {
            time(2);
        } else if (id == MResource.getIdByName(mContext, "id", "btn")) {
            mListView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);

            mStartDate = mStartTxt.getText().toString().trim();
            mEndDate = mEndTxt.getText().toString().trim();

            getInfo(1);
        }
    }

    @Override
    public void getFenRunInfoSuccess(int groupType, int pageCount,
                                     double transProfit,
                                     ArrayList<FenRunOutBean.Item> list, int type) {
        mGroupType = groupType;
        mAllMoney = transProfit;
        mPageCount = pageCount;
        if (type == 1) {
            mListUse.clear();
            if ((list != null
                    && list.size() == 0 || list == null)) {
                showToast(mContext.getResources().getString(
                        MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            if (mPage == mPageCount) {
                showToast(mContext.getResources().getString(
                        MResource.getIdByName(mContext, "string", "isbottom")));
            } else {
                if (mPage > mPageCount) {
                    if (mPageCount == 0) {
                        mPageCount = 1;
                    }
                    mPage = mPageCount;
                    showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
                    return;
                }
            }
        }

        // The first response creates the adapter over mListUse. Later ones append to the same list
        // and pass it back with the group type, so after the clear above an append acts as a
        // replace.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0) {
                mListUse.addAll(list);
            }
            mAdapter = new FenRunAdapter(mContext, mListUse, groupType);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0) {
                for (FenRunOutBean.Item mdata : list) {
                    mListUse.add(mdata);
                }
            }
            mAdapter.setData(mListUse, mGroupType);
        }

        // Update the date range and total shown by the parent view
        MoreFenRunView.getInstance().setMyData(getDate(),
                "\u00a5" + String.format("%.2f", mAllMoney));
    }

    /**
     * Joins the request range with a separator character. Before any range is set, both fields are
     * null and print as "null".
     */
    public String getDate() {
        return mStartDate + "\u2014" + mEndDate;
    }

    /**
     * Uses the same format as the text pushed to the parent view. String.format uses the default
     * locale, so the decimal separator follows the device setting.
     */
    public String getMoney() {
        return "\u00a5" + String.format("%.2f", mAllMoney);
    }

}
