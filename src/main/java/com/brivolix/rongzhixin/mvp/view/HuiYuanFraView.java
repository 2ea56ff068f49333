/*
 * Shows one filtered page of member records in a pull-to-refresh list, with a header of total,
 * direct and other counts and three tabs that switch the direct filter. Pull-down, tab clicks and
 * loaData reset to page 1 and call getList, which maps mType to a check state and asks the
 * presenter; pull-up asks for the next page. The presenter answers through getMemberListSuccess,
 * which either replaces or extends mListUse, the list the adapter shows, and pushes the count to
 * the HuiYuanView singleton. setPresenter must run before obtainRootView, since initView reads
 * mType to pick the header layout and every load calls mPresenter.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.HuiYuanAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanFraContract;
import com.brivolix.rongzhixin.mvp.presenter.HuiYuanFraPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HuiYuanFraView extends BaseView implements HuiYuanFraContract.View, HuiYuanAdapter.OnClick, View.OnClickListener {
    private PullToRefreshListView mListView;
    private View mView;

    private LayoutInflater mInflater;
    /**
     * Gives hours, minutes and seconds only; it stamps the last update time shown by
     * CommonUtils.initListView.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    private HuiYuanAdapter mAdapter;
    /**
     * One-based page index: set to 1 on pull-down, on a tab change and in loaData, raised on
     * pull-up, and pulled back to mPageCount when a pull-up goes past the last page.
     */
    private int mPage = 1;
    private int mPageCount;
    private int mPageSize = 10;
    private HuiYuanFraPresenter mPresenter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place rather
     * than replaced.
     */
    private ArrayList<MemberDetailsBean.DataBean.MerchantBean> mListUse = new ArrayList<>();
    private TextView mDirctTxt, mOtherTxt, mTotalTxt;
    private TextView mDirectName, mOtherName, mTotalName;
    /**
     * Direct filter sent to the presenter: "0", "1" and "2" for tabs one, two and three.
     */
    private String mDicreat = "0";
    private Dialog mPhoneDialog;
    private String mPhoneNo;
    private LinearLayout mLin;
    /**
     * Tab positions run from 1 to 3; mOldPosition is the tab currently shown, so clicking it again
     * does nothing.
     */
    private int mNowPosition = 1;
    private int mOldPosition = 1;

    /**
     * Expected range 1 to 7; it picks both the header layout and the check state sent with each
     * request.
     */
    private int mType;

    private TextView mTxt1;
    private TextView mTxt2;
    private LinearLayout mLin1;
    private LinearLayout mLin2;
    /**
     * Stays 0 until the first list answer, so getSumDataSuccess called before that computes
     * "other" as the whole sum.
     */
    private int mTotalMer;

    private int mFansTotalNum;

    public HuiYuanFraView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Call before obtainRootView; if not, mType is still 0, neither header branch in initView
     * runs, and getList sends an empty check state.
     */
    public void setPresenter(HuiYuanFraPresenter presenter, int type) {
        this.mPresenter = presenter;
        mType = type;
    }

    @Override
    public View obtainRootView() {
        // initView must run before initData because initData configures mListView, which initView
        // looks up.
        mView = mInflater.inflate(R.layout.fragment_huiyuan, null);
        initView();
        initData();
        return mView;
    }

    /**
     * Loads with type 1 from page 1, resetting mPage first. The page of
     * all members also asks for the members' sum total.
     */
    public void loaData() {
        mPage = 1;
        getList(1, "" + mDicreat);
        // Skipped when there is no login merchant, so the total then comes only from the list
        // answer.
        if (mType == 1 && WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            mPresenter.getSumData(WholeConfig.mLoginBean.getMerchant().getMerchantNo());
        }
    }

    /**
     * Pushes the count from the last list answer, 0 before any, to the HuiYuanView singleton; it
     * returns nothing.
     */
    public void getFansTotalNum() {
        HuiYuanView.getInstance().setFansTotalNum(mFansTotalNum);
    }

    /**
     * type is passed through to the presenter and back to getMemberListSuccess, where 1 replaces
     * the list and 2 appends to it. The merchant number is sent as "" when there is no login
     * merchant or its number is empty.
     */
    private void getList(int type, String direct) {
        String merchant = "";
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
            if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                merchant = bean.getMerchantNo();
            }
        }

        String checkState = "";
        // Translates mType to the check state; for example mType 5 sends "0", and any value
        // outside 1 to 7 sends "".
        if (mType == 1) {

            checkState = "-1";

        } else if (mType == 2) {

            checkState = "2";

        } else if (mType == 3) {

            checkState = "1";

        } else if (mType == 4) {

            checkState = "3";

        } else if (mType == 5) {

            checkState = "0";

        } else if (mType == 6) {

            checkState = "4";

        } else if (mType == 7) {

            checkState = "5";

        }

        mPresenter.getList(merchant, "0", checkState, "" + mPage, "" + mPageSize, direct, mListView, type);

    }

    private void initView() {
        mListView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
        mDirctTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "direct_txt"));
        mOtherTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "other_txt"));
        mOtherName = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "other_name"));
        mTotalTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "total_txt"));
        mTotalName = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "totle_name"));
        mDirectName = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "direct_name"));

        mLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "linear"));
        mLin1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "lin_1"));
        mLin2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "lin_2"));
        mTxt1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_1"));
        mTxt2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_2"));
        // All three tabs share this onClick, which tells them apart by id.
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "one"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "two"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "three"), this);

        // Type 1 shows the first header block with its three tab counts; types 2 to 7 show the
        // second block with a label set per type; mTxt2 gets the count in getMemberListSuccess.
        if (mType == 1) {
            mLin1.setVisibility(View.VISIBLE);
            mLin2.setVisibility(View.GONE);
        } else if (mType == 2) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("审核通过人数：");
        } else if (mType == 3) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("审核中人数：");
        } else if (mType == 4) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("审核失败人数：");
        } else if (mType == 5) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("未实名人数：");
        } else if (mType == 6) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("黑名单人数：");
        } else if (mType == 7) {
            mLin1.setVisibility(View.GONE);
            mLin2.setVisibility(View.VISIBLE);
            mTxt1.setText("鉴权失败人数：");
        }
    }

    private void initData() {
        // BOTH turns on pull-down for a refresh and pull-up for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        CommonUtils.initListView(mListView, mLastUpdateTime);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always starts from the first page and passes type 1, so the answer
                // replaces the list.
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getList(1, "" + mDicreat);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, so mPage already names the page being
                // fetched when the answer arrives.
                mPage++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getList(2, "" + mDicreat);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the same number the confirm button passes to CommonUtils.playPhone;
        // the call uses the mPhoneNo stored by playThePhone.
        if (requestCode == 1) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission Granted
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mPhoneNo);
                intent.setData(data);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the request as a ManagerDetailOnBean instead of separate arguments; its type 1 maps
     * to "0", not "-1", and types 5 to 7 send an empty check state.
     */
    private void getData(int type) {
        String checkState = "";
        if (mType == 1) {
            checkState = "0";
        } else if (mType == 2) {
            checkState = "2";
        } else if (mType == 3) {
            checkState = "1";
        } else if (mType == 4) {
            checkState = "3";
        }

        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
            if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                String merchant = bean.getMerchantNo();
                // Always sends direct "0", so the tab filter in mDicreat is not applied here.
                ManagerDetailOnBean bean1 = new ManagerDetailOnBean(merchant, "0", checkState, "" + mPage, "" + mPageSize
                        , "" + 0, "", "");
                mPresenter.getMemberList(bean1, mListView, type);
            }
        }
    }

    @Override
    public void getMemberListSuccess(int pagecount, int count, int directCount, ArrayList<MemberDetailsBean.DataBean.MerchantBean> list, int type) {
        // The list count fills both headers; mTotalTxt may later be overwritten by
        // getSumDataSuccess.
        mTotalMer = count;
        mTotalTxt.setText("" + mTotalMer);
        mTxt2.setText("" + mTotalMer);
        mDirctTxt.setText("" + directCount);
        // Other = total minus direct, e.g. 25 - 10 = 15; when it is zero or less the previous text
        // stays.
        if (count - directCount > 0) {
            mOtherTxt.setText("" + (count - directCount));
        }
        mPageCount = pagecount;
        // Type 1 clears the list so the answer replaces it; the no-data toast covers both an empty
        // and a null list.
        if (type == 1) {
            mListUse.clear();
            if ((list != null && list.size() == 0) || list == null) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            // On the last page the toast is shown but the page is still appended below.
            if (mPage == mPageCount) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
            } else if (mPage > mPageCount) {
                // Past the end, e.g. mPage 4 with mPageCount 3, mPage goes back to 3 and the
                // method returns before appending or updating the fans count; with 0 pages, mPage
                // becomes 1.
                if (mPageCount == 0) {
                    mPageCount = 1;
                }
                mPage = mPageCount;
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
                return;
            }
        }


        // The first answer creates the adapter around mListUse; later answers append to it and
        // call setData.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0) {
                mListUse.addAll(list);
            }
            mAdapter = new HuiYuanAdapter(mContext, mListUse, this);
            mListView.setAdapter(mAdapter);
        } else {

            // For type 1 the list was cleared above, so this leaves only the new page; for type 2
            // it extends the list.
            if (list != null && list.size() > 0) {
                MemberDetailsBean.DataBean.MerchantBean merchantBean = null;
                for (int i = 0; i < list.size(); i++) {
                    merchantBean = list.get(i);
                    mListUse.add(merchantBean);
                }

            }
            mAdapter.setData(mListUse);
        }
        // Stored so getFansTotalNum can push the same value again later.
        mFansTotalNum = count;
        HuiYuanView.getInstance().setFansTotalNum(count);

    }

    @Override
    public void getSumDataSuccess(int count) {
        // The sum may exceed the list total; for example a sum of 40 with mTotalMer 30 shows 10 as
        // other and 40 as total, and a smaller sum leaves other as it was.
        if (count > mTotalMer) {
            mOtherTxt.setText("" + (count - mTotalMer));
        }
        mTotalTxt.setText("" + count);
    }

    @Override
    public void playThePhone(String phoneNo) {
        // Kept in a field so the confirm button and onRequestPermissionsResult use the same
        // number.
        mPhoneNo = phoneNo;
        View dialogView = null;
        dialogView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);

        TextView content = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "content"));
        TextView sure = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancle = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        content.setText("确定拨打电话？");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }

                // An empty number just closes the dialog without placing a call.
                if (!TextUtils.isEmpty(mPhoneNo)) {
                    CommonUtils.playPhone(mContext, mPhoneNo, 1);
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
            }
        });

        // The dialog is kept so the buttons can dismiss it; each call builds a new dialog and
        // replaces the stored one.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, dialogView, true, true);
    }

    /**
     * Colours the new tab's value and name dark gray and the old tab's white; positions outside 1
     * to 3 leave all labels as they are.
     */
    private void changeState(int nowPosition, int oldPosition) {

        if (nowPosition == 1) {
            mTotalTxt.setTextColor(Color.parseColor("#333333"));
            mTotalName.setTextColor(Color.parseColor("#333333"));
        } else if (nowPosition == 2) {
            mDirctTxt.setTextColor(Color.parseColor("#333333"));
            mDirectName.setTextColor(Color.parseColor("#333333"));
        } else if (nowPosition == 3) {
            mOtherTxt.setTextColor(Color.parseColor("#333333"));
            mOtherName.setTextColor(Color.parseColor("#333333"));
        }

        if (oldPosition == 1) {
            mTotalTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mTotalName.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (oldPosition == 2) {
            mDirctTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mDirectName.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (oldPosition == 3) {
            mOtherTxt.setTextColor(Color.parseColor("#FFFFFF"));
            mOtherName.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == MResource.getIdByName(mContext, "id", "one")) {
            // Clicking the active tab does nothing. Otherwise the old position is recoloured
            // before being replaced, and the filter and page are reset so the list reloads from
            // page 1.
            if (mOldPosition != 1) {
                mNowPosition = 1;
                changeState(mNowPosition, mOldPosition);
                mOldPosition = 1;
                mDicreat = "0";
                mPage = 1;
                getList(1, "" + mDicreat);
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "two")) {
            if (mOldPosition != 2) {
                mNowPosition = 2;
                changeState(mNowPosition, mOldPosition);
                mOldPosition = 2;
                mDicreat = "1";
                mPage = 1;
                getList(1, "" + mDicreat);
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "three")) {
            if (mOldPosition != 3) {
                mNowPosition = 3;
                changeState(mNowPosition, mOldPosition);
                mOldPosition = 3;
                mDicreat = "2";
                mPage = 1;
                getList(1, "" + mDicreat);
            }
        }
    }
}
