/*
 * Builds and drives the home tab screen: it inflates the layout, wires each feature tile to one
 * click handler, and acts as the view side of Tab1Contract for Tab1Presenter. obtainRootView runs
 * initView and then initData, which asks the presenter for an update check, user info and banners,
 * and also polls the server directly for the latest notice. Presenter callbacks then fill the
 * banner pager, show the sign-in popups or show the update dialog. Login and real-name state come
 * from the shared WholeConfig.mLoginBean, which getUserInfoSuccess replaces; most tiles open their
 * screen only when the merchant check state is 2. The host must call setPresenter before
 * obtainRootView, and onDestroy when done so the banner auto-scroll thread stops.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brivolix.rongzhixin.Adapter.GridViewSigninAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.Apps;
import com.brivolix.rongzhixin.activity.CarHandActivity;
import com.brivolix.rongzhixin.activity.HuiYuanActivity;
import com.brivolix.rongzhixin.activity.JwxfActivity;
import com.brivolix.rongzhixin.activity.ManagerActivity;
import com.brivolix.rongzhixin.activity.ScanTypeActivity;
import com.brivolix.rongzhixin.activity.UpgradeHideActivity;
import com.brivolix.rongzhixin.activity.VideoTeachActivity;
import com.brivolix.rongzhixin.activity.YinXiaoGjActivity;
import com.brivolix.rongzhixin.bean.LatestMessageOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.friends.utils.UiUtils;
import com.brivolix.rongzhixin.home.ApplyCreditCardActivity;
import com.brivolix.rongzhixin.home.BusinessUplevelActivity;
import com.brivolix.rongzhixin.home.HomeVpAdapter;
import com.brivolix.rongzhixin.home.MerchantActivity;
import com.brivolix.rongzhixin.home.MerchantPayActivity;
import com.brivolix.rongzhixin.home.MyMerchantsActivity;
import com.brivolix.rongzhixin.home.PayTypeActivity;
import com.brivolix.rongzhixin.home.QiaoMeiManagerRootActivity;
import com.brivolix.rongzhixin.home.RainCreditHomeActivity;
import com.brivolix.rongzhixin.activity.UpgradeActivity;
import com.brivolix.rongzhixin.home.view.BmikeceActivity;
import com.brivolix.rongzhixin.home.view.MerchantEchoActivity;
import com.brivolix.rongzhixin.home.view.PayActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.Tab1Contract;
import com.brivolix.rongzhixin.mvp.presenter.Tab1Presenter;
import com.brivolix.rongzhixin.receiver.JGPush;
import com.brivolix.rongzhixin.share.RWebActivity;
import com.brivolix.rongzhixin.trans.TransActivity;
import com.brivolix.rongzhixin.utils.AppInnerDownLoder;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Tab1的View实现类
 */
@SuppressLint("WrongConstant")
public class Tab1View extends BaseView implements Tab1Contract.View, View.OnClickListener {

    /**
     * Root view inflated in obtainRootView. Every view lookup runs against it, and both popups
     * anchor to it.
     */
    private View mView;
    /**
     * Must be set through setPresenter before obtainRootView, because initData calls the presenter
     * right away.
     */
    private Tab1Presenter mPresenter;
    /**
     * Used only to turn the request body of the latest-message poll in initData into JSON.
     */
    private Gson mGson = new Gson();
    /**
     * Formats the pull-to-refresh "last updated" label as hours, minutes and seconds on a 24-hour
     * clock, e.g. 14:05:09.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Holds the time this view was constructed until the first pull-down refresh replaces it with
     * the current time.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));

    /**
     * Caption shown with the banner; onPageSelected sets it from mTitles.
     */
    private TextView mTextView;
    private ViewPager mViewPager;
    private LinearLayout mDotLayout; //小点父类布局
    /**
     * Index of the dot that is enabled now. onPageSelected disables this child before it enables
     * the new one, so exactly one dot is lit after each page change.
     */
    private int mOldPosition = 0; //记录上一次红点的位置
    /**
     * Captions picked by page index modulo five. With seven banners, the sixth and seventh pages
     * reuse the first two captions.
     */
    private String[] mTitles = new String[]{"000", "111", "222", "333", "444"}; //标题集合
    private ImageView mBannerImg;
    /**
     * Volatile because the auto-scroll thread started in initVp reads it on every loop, while
     * onDestroy writes it from the main thread.
     */
    private volatile boolean mIsRunning = true;

    private PullToRefreshScrollView mScrollView;
    private LinearLayout mFenRunLayout;
    private LinearLayout mUpdateLayout;
    private PopupWindow mPopWindow;    //签到弹出框
    private PopupWindow mPop;    //签到成功弹出框
    private LinearLayout mLayoutThree;
    private LinearLayout mTopLayout;
    private LinearLayout mManagerLayout;
    private LinearLayout mBussinessLayout;
    /**
     * Points for today as found by sign(). IsSignSuccess reads it later to build its message, and
     * it keeps its previous value when no list entry matches today.
     */
    private String mDayIntergral = "";

    public Tab1View(Context mContext) {
        super(mContext);
    }

    /**
     * Must run before obtainRootView; initData and the click handlers dereference the presenter
     * without a null check.
     */
    public void setPresenter(Tab1Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View obtainRootView() {
        // Inflated with no parent, so the caller decides where the returned view is attached.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_homes, null);
        // initView must come first: initData configures mScrollView, and the presenter callbacks
        // use the banner views that initView looks up.
        initView();
        initData();
        return mView;
    }

    /**
     * Refreshes user info each time the tab starts, but only when someone is logged in with a
     * merchant number. If business merchant info exists, the refresh is skipped when its check
     * state is 2. If that info is absent, the refresh always runs.
     */
    public void onStart() {
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
                if (WholeConfig.mLoginBean.getBuesinessMerchantInfo().getCheckSate() != 2) {
                    //实名刷新用户信息
                    if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                        // The scroll view is handed to the presenter together with the request.
                        mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScrollView);
                    }
                }
            } else {
                //刷新用户信息
                if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScrollView);
                }
            }
        }
    }

    /**
     * Registers the push alias as the merchant's phone number and copies name and phone into the
     * static fields of JGPush. A missing value becomes an empty string. When nobody is logged in,
     * the alias is set to null.
     */
    public void onResume() {
        if (WholeConfig.mLoginBean != null) {
            //调用JPush API设置Alias，别名为手机号
            String phone = "";
            if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                phone = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
            }
            String name = "";
            if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                name = WholeConfig.mLoginBean.getMerchant().getName();
            }
            JGPush.name = name;
            JGPush.phone = phone;
            JPushInterface.setAlias(mContext, phone, null);
        } else {
            JPushInterface.setAlias(mContext, null, null);
        }
    }

    public void onDestroy() {
        // Ends the auto-scroll loop in initVp. The thread leaves after its current sleep, which
        // can take up to five seconds.
        mIsRunning = false;
    }

    /**
     * Resolves every view id by resource name through MResource instead of R ids. It then sends
     * all tile clicks to onClick, where each id is compared by the same name lookup.
     */
    private void initView() {
        mFenRunLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "fenrun_layout"));
        mUpdateLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "update_layout"));
        mLayoutThree = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "gn_layout_3"));
        mTopLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "top_layout"));
        mManagerLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "manager_layout"));
        mBussinessLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "business_layout"));
        mScrollView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "scollview"));
        mTextView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tv"));
        mDotLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "dot_layout"));
        mBannerImg = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tip_banner"));
        mViewPager = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "viewpager"));  //查找ViewPager
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "guanjia_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "fenrun_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "fenrun_detail"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "manager"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "bill_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "update_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "yingxiao_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "car_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "video_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "yudian_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "jingwai_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "bose_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "merchant_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "agency_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "scan_pay"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "kuaijie_pay"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_apply_creditcard"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_my_study"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "lkl_pay"), this);
        // hide needs the layouts found above. Visibility is decided once here from the login state
        // at inflation time; nothing in this class calls hide again.
        hide();
    }

    /**
     * GoogleApp打开隐藏首页模块
     */
    private void hide() {
        //GoogleApp打开隐藏首页模块
        if (APPConfig.ISHIDE) {
            // The ISHIDE build flag hides the top, manager, business, profit, upgrade and third
            // function sections, and shows a fixed banner image in their place.
            mTopLayout.setVisibility(View.GONE);
            mManagerLayout.setVisibility(View.GONE);
            mBussinessLayout.setVisibility(View.GONE);
            mFenRunLayout.setVisibility(View.GONE);
            mUpdateLayout.setVisibility(View.GONE);
            mLayoutThree.setVisibility(View.GONE);
            mBannerImg.setImageResource(R.drawable.icon_banner_rjsh);
        } else {
            // With the flag off, a missing login hides the same six sections. So does a merchant
            // whose phone number matches the hard-coded value below. The two cases differ from the
            // flag case only in the banner drawable.
            if(WholeConfig.mLoginBean==null){
                mTopLayout.setVisibility(View.GONE);
                mManagerLayout.setVisibility(View.GONE);
                mBussinessLayout.setVisibility(View.GONE);
                mFenRunLayout.setVisibility(View.GONE);
                mUpdateLayout.setVisibility(View.GONE);
                mLayoutThree.setVisibility(View.GONE);
                mBannerImg.setImageResource(MResource.getIdByName(mContext, "drawable", "credit_shaishaifen"));
            } else {
                // This is an exact string match. Any other logged-in number leaves all six
                // sections as the layout defines them.
                if (WholeConfig.mLoginBean!=null
                        &&WholeConfig.mLoginBean.getMerchant() != null
                        && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())
                        && WholeConfig.mLoginBean.getMerchant().getPhoneNumber().equals("13500000000")) {
                    mTopLayout.setVisibility(View.GONE);
                    mManagerLayout.setVisibility(View.GONE);
                    mBussinessLayout.setVisibility(View.GONE);
                    mFenRunLayout.setVisibility(View.GONE);
                    mUpdateLayout.setVisibility(View.GONE);
                    mLayoutThree.setVisibility(View.GONE);
                    mBannerImg.setImageResource(MResource.getIdByName(mContext, "drawable", "credit_shaishaifen"));
                }
            }
        }
    }

    private void initData() {
        // Runs for every user, logged in or not. The result comes back through
        // refreshCheckVersionSuccess and then updateApp.
        mPresenter.checkUpdate();
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            //刷新用户信息
            mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScrollView);
            // The notice poll below runs only for a logged-in user with a merchant number, and
            // only when ISHIDE is off.
            if (!APPConfig.ISHIDE) {
//轮训返回新消息
                long time = EncryptionHelper.getDate();
                // The request key is the MD5 of the transaction code followed by the timestamp
                // digits. For a time of 123, the hashed string is "1076123". The same time goes in
                // its own header.
                String key = "1076" + time;
                String transKey = EncryptionHelper.md5(key);
                String MerchantNo = "";
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getMerchantNo() != null) {
                    MerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                }
                Map<String, String> header = new ArrayMap<>();
                header.put("TransType", "1076");
                header.put("TransKey", transKey);
                // Header names are sent exactly as written here, including the spelling of
                // TrasnTimeSpan.
                header.put("TrasnTimeSpan", time + "");
                // The JSON body carries 0, the agent id from APPConfig and the merchant number.
                // MerchantNo cannot stay empty here, because the outer condition already requires
                // a merchant number.
                LatestMessageOnBean bean = new LatestMessageOnBean(0, APPConfig.AgentID, MerchantNo);
                String data = mGson.toJson(bean);
                OkHttpNew.get(header, data, new HttpCallback() {
                    @Override
                    public void onFailure(String errmsg) {
                        // An empty or null error message is dropped without a toast.
                        if (!TextUtils.isEmpty(errmsg)) {
                            ToastUtils.showToast(UiUtils.getContext(), errmsg);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException when nResul is missing or not
                                // numeric. The catch below prints it, and no notice is shown.
                                int nResul = jsonObject.getInt("nResul");
                                // Only a result of 1 is handled; any other code is ignored
                                // silently.
                                if (nResul == 1) {
                                    JSONObject Data = null;
                                    if (jsonObject.has("Data")) {
                                        // Data is read as a string and parsed again. This accepts
                                        // both a nested JSON object, whose getString value is its
                                        // JSON text, and an object sent as an encoded string.
                                        Data = new JSONObject(jsonObject.getString("Data"));
                                    }
                                    if (Data != null) {
                                        // A missing key leaves its value as an empty string, and
                                        // getNewMessageSuccess still runs with it.
                                        String SMSPushID = "";
                                        String MessContent = "";
                                        if (Data.has("SMSPushID")) {
                                            SMSPushID = Data.getString("SMSPushID");
                                        }
                                        if (Data.has("MessContent")) {
                                            MessContent = Data.getString("MessContent");
                                        }
                                        getNewMessageSuccess(SMSPushID, MessContent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        // Banners are requested whether or not anyone is logged in. Results arrive in
        // getBannerInfoSuccess.
        mPresenter.getBannerInfo();
        CommonUtils.initScrollView(mScrollView, mLastUpdateTime);
        // Only pull-down is enabled, which is why onPullUpToRefresh below is empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置模式
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 刷新数据
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                // The label is re-initialised with the new time before the request, so the header
                // shows the time of this pull.
                CommonUtils.initScrollView(mScrollView, mLastUpdateTime);
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScrollView);
                } else {
                    // Without a merchant number no request is made, so the refresh indicator is
                    // closed here directly; otherwise it would stay spinning.
                    mScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    /**
     * Left empty; the screen loads its data in initData while obtainRootView runs.
     */
    public void loadData() {
    }

    /**
     * 分润
     */
    private void fenRun() {
        //判断超级管理员是否已经实名
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            // Check state 2 opens the profit screen with the login bean attached. Any other state
            // goes to the real-name check. With no merchant at all, the screen opens without any
            // check.
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, BmikeceActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, BmikeceActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
        }
    }

    /**
     * 分润详情
     */
    private void fenRunDetail() {
        // Any runtime exception from the calls below is printed and swallowed, so a tap never
        // crashes the tab.
        try {
            // Requires login first. After that, the sign-in popup is requested only while the
            // merchant's isShowSign flag is set; otherwise a toast says signing is done. A null
            // merchant does nothing.
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean.getMerchant() != null) {
                    if (WholeConfig.mLoginBean.getMerchant().isShowSign()) {
                        IsSignShow();
                    } else {
                        ToastUtils.showToast(mContext, "你已经签到了!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到弹出框
     */
    private void IsSignShow() {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            // The sign-in days come back through getSignInfoSuccess, which builds the popup.
            mPresenter.getSignInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo());
        }
    }

    /**
     * 管理
     */
    private void manager() {
        // Three outcomes: no login shows the login check, a merchant not in state 2 shows the
        // real-name check, and anything else opens the member screen. A logged-in bean with a null
        // merchant falls into the last case.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            mContext.startActivity(new Intent(mContext, HuiYuanActivity.class));
        }
    }

    /**
     * 账单查询
     */
    private void billCheck() {
        // Same gate as fenRun: state 2, or no merchant, opens the transaction screen with the
        // login bean; other states show the real-name check.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, TransActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, TransActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
        }
    }


    /**
     * 我要升级
     */
    private void update() {
//0待审核/1一审失败/2通过/3一审通过二审失败
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) { //如果不等于2没通过实名验证
            CommonUtils.checkRealNanmeState(mContext);
        } else if (!TextUtils.isEmpty(WholeConfig.mShowUpdate) && WholeConfig.mShowUpdate.equals("true")) {
            String merchantNo = "";
            // When no merchant is present, the upgrade screen receives -1 as Level and an empty
            // merchantNo.
            int level = -1;
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                level = WholeConfig.mLoginBean.getMerchant().getLevelValue();
            }
            mContext.startActivity(new Intent(mContext, UpgradeActivity.class).putExtra("merchantNo", merchantNo).putExtra("Level", level));
        } else {
            mContext.startActivity(new Intent(mContext, UpgradeHideActivity.class).putExtra("title", "我要升级"));
        }
    }

    /**
     * 营销工具
     */
    private void yingXiaoTool() {
        // Same state-2 gate as the handlers above, this time for the marketing tools screen.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, YinXiaoGjActivity.class));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, YinXiaoGjActivity.class));
        }
    }

    /**
     * 车辆美容
     */
    private void carBeauty() {
        // Same state-2 gate; with no merchant the screen opens directly.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, CarHandActivity.class));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, CarHandActivity.class));
        }
    }

    /**
     * 视频教程
     */
    private void video() {
        // No login or real-name gate of its own; onClick has already required login.
        mContext.startActivity(new Intent(mContext, VideoTeachActivity.class));
    }

    /**
     * 境外消费
     */
    private void jingWaiXiaoFei() {
        // Same state-2 gate for the overseas spending screen.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, JwxfActivity.class));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, JwxfActivity.class));
        }
    }

    /**
     * 博斯车主
     */
    private void bose() { //0待审核/1一审失败/2通过/3一审通过二审失败/ 4 一审驳回，  5 二审驳回"
        // A merchant not in state 2 gets the real-name check, and the method returns. State 2, or
        // no merchant, continues on to the business merchant routing below.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
                return;
            }
        }
        LoginOutBean.BuesinessMerchantBean bussinessInfo = null;
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
            bussinessInfo = WholeConfig.mLoginBean.getBuesinessMerchantInfo();
        }
        // No business merchant number, whether null or empty, sends the user to the
        // account-opening flow.
        if (bussinessInfo == null || bussinessInfo.getMerchantNo() == null || bussinessInfo.getMerchantNo().length() == 0) {
            //跳入商户开通
            mContext.startActivity(new Intent(mContext, QiaoMeiManagerRootActivity.class));
            return;
        } else if (bussinessInfo.getCheckSate() == 0 || bussinessInfo.getCheckSate() == 3 || bussinessInfo.getCheckSate() == 5) {
            //审核中提示  3一审通过 5二审驳回
            mContext.startActivity(new Intent(mContext, MerchantEchoActivity.class)
                    .putExtra("loginInfo", WholeConfig.mLoginBean)
                    .putExtra("pagetype", "1")
                    .putExtra("CheckSate", bussinessInfo.getCheckSate() + "")
                    .putExtra("IsRecharge", bussinessInfo.getIsRecharge() + ""));
        } else if (bussinessInfo.getCheckSate() == 1 || bussinessInfo.getCheckSate() == 4) {
            //一审失败 4 一审驳回
            mContext.startActivity(new Intent(mContext, MerchantEchoActivity.class)
                    .putExtra("loginInfo", WholeConfig.mLoginBean)
                    .putExtra("CheckSate", bussinessInfo.getCheckSate() + "")
                    .putExtra("IsRecharge", bussinessInfo.getIsRecharge() + ""));
        } else {
            //判断博斯商户开通
            if (bussinessInfo.getIsRecharge() == 0) {
                //跳转充值页面(没有成功充值过一次)
                mContext.startActivity(new Intent(mContext, MerchantPayActivity.class)
                        .putExtra("loginInfo", WholeConfig.mLoginBean)
                        .putExtra("merchantNo", bussinessInfo.getMerchantNo()));
            } else {
                mContext.startActivity(new Intent(mContext, MerchantActivity.class)
                        .putExtra("loginInfo", WholeConfig.mLoginBean)
                        .putExtra("url", bussinessInfo.getPaymentCode())
                );
            }
        }
    }

    /**
     * 我的商户
     */
    private void bussiness() {
        // Same state-2 gate. The merchant screen receives the merchant number, or an empty string
        // when there is none.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                String MerchantNo = "";
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    MerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                }
                mContext.startActivity(new Intent(mContext, MyMerchantsActivity.class).putExtra("merchantNo", MerchantNo));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            String MerchantNo = "";
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                MerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }
            mContext.startActivity(new Intent(mContext, MyMerchantsActivity.class).putExtra("merchantNo", MerchantNo));
        }
    }


    /**
     * 我要代理
     */
    private void agend() {
        // Only a merchant whose state is not 2 is stopped here. After that, mShowUpdate must be
        // exactly "true" to open the agency upgrade screen; otherwise the placeholder page opens
        // with the agency title.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (WholeConfig.mLoginBean.getMerchant().getCheckState() == 2) {
            } else { //如果不等于2没通过实名验证
                CommonUtils.checkRealNanmeState(mContext);
                return;
            }
        }
        if (!TextUtils.isEmpty(WholeConfig.mShowUpdate) && WholeConfig.mShowUpdate.equals("true")) {
            mContext.startActivity(new Intent(mContext, BusinessUplevelActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
        } else {
            mContext.startActivity(new Intent(mContext, UpgradeHideActivity.class).putExtra("title", "我要代理"));
        }
    }

    /**
     * 快捷支付
     */
    private void kuaijiePay() {
        // Same state-2 gate. The payment screen is opened with TRANS_TYPE "K0".
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, PayActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean).putExtra("TRANS_TYPE", "K0"));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, PayActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean).putExtra("TRANS_TYPE", "K0"));
        }
    }

    /**
     * 扫码支付
     */
    private void scanPay() {
        // Same state-2 gate for the scan payment type chooser.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, PayTypeActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, PayTypeActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
        }
    }

    /**
     * 拉卡拉支付
     */
    private void laKaLaPay() {
        // Same state-2 gate. The scan screen receives a fixed title and payType "MP".
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            int state = WholeConfig.mLoginBean.getMerchant().getCheckState();
            //0待审核/1一审失败/2通过/3一审通过二审失败
            if (state == 2) {
                mContext.startActivity(new Intent(mContext, ScanTypeActivity.class).putExtra("Title", "拉卡拉支付").putExtra("payType", "MP"));
            } else {
                //判断是否实名验证
                CommonUtils.checkRealNanmeState(mContext);
            }
        } else {
            mContext.startActivity(new Intent(mContext, ScanTypeActivity.class).putExtra("Title", "拉卡拉支付").putExtra("payType", "MP"));
        }
    }

    /**
     * 办信用卡
     */
    private void applyCard() {
        // No gate beyond the login that onClick requires.
        mContext.startActivity(new Intent(mContext, ApplyCreditCardActivity.class));
    }

    /**
     * 信贷超市
     */
    private void xinDai() {
        // Opens the in-app web screen with the fixed URL from UrlConfig, a fixed title and type 2.
        mContext.startActivity(new Intent(mContext, RWebActivity.class).putExtra("url", UrlConfig.xindaiMart).putExtra("title", "信贷超市").putExtra("type", 2));
    }

    /**
     * 欲点学院
     */
    private void yudian() {
        //跳转欲点学院
        if (WholeConfig.mLoginBean == null) {
            // Requires only login; unlike most tiles, there is no real-name check.
            CommonUtils.checkLogin(mContext);
        } else {
            mContext.startActivity(new Intent(mContext, RainCreditHomeActivity.class).putExtra("loginInfo", WholeConfig.mLoginBean));
        }
    }

    /******以下代码为MVP模式提供******/
    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData bean) {
        // Replaces the shared login bean that every handler reads, so later taps follow the
        // refreshed check states. The section visibility chosen by hide is not recomputed.
        WholeConfig.mLoginBean = bean;
    }

    @Override
    public void getBannerInfoSuccess(List<Tab1BannerOutBean> dataList) {
        //GoogleApp打开隐藏
        if (!APPConfig.ISHIDE) {
            // A null or empty list keeps the static banner image and leaves the pager empty.
            if (dataList != null && dataList.size() > 0) {
                mBannerImg.setVisibility(View.GONE);
                ArrayList<String> form = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    String bannerUrl = dataList.get(i).getBannerUrl();
                    form.add(bannerUrl);
                }
//添加指示点并初始化轮播
                initDot(dataList.size());
                initVp(form);
            }
        }
    }

    @Override
    public void getNewMessageSuccess(String SMSPushID, String MessContent) {
        //保存该消息的ID值，如果返回的ID值不是已保存的ID值就弹出Dialog内容
        SharedPreferences sp = mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
        // The id last shown is kept in the private "main" preferences; it defaults to an empty
        // string.
        String newAlertNoticeId = sp.getString("newAlertNoticeId", "");
        SharedPreferences.Editor edit = sp.edit();
        // If the stored id is "12", an incoming "12" shows nothing. An incoming "13" shows the
        // dialog and stores "13", so that notice is not shown again.
        if (!SMSPushID.equals(newAlertNoticeId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("提示");
            builder.setMessage(MessContent);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // The dialog's only button has an empty listener, so tapping it just closes the
            // dialog.
            builder.show();
            // The id is saved right after showing, not when the button is pressed, so closing the
            // dialog any way counts as seen. commit writes synchronously.
            edit.putString("newAlertNoticeId", SMSPushID);
            edit.commit();
        }
    }

    @Override
    public void refreshCheckVersionSuccess(final String UpdateContent, final String UpdateType, final String VersionNumber, final String UpdateUrl) {
        // All filtering on version and update type happens in updateApp.
        updateApp(UpdateContent, UpdateType, VersionNumber, UpdateUrl);
    }

    @Override
    public void getSignInfoSuccess(final ArrayList<SigninOutBean> list) {
        // A null or empty list shows no popup.
        if (list != null && list.size() > 0) {
            View views = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin_everyday"), null);
            ImageView img_delete = ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "img_delete"));
            Button btn_sign = ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "btn_sign"));
            GridView mGraidview = ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "gridview"));
            GridViewSigninAdapter adapter = new GridViewSigninAdapter(mContext, list);
            mGraidview.setAdapter(adapter);
            // The cast requires mContext to be an Activity. initVp and updateApp make the same
            // cast.
            mPopWindow = PopWindowUtil.showMatch((Activity) mContext, views, mView, false);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            });
            try {
                // The sign button is red and clickable only when a merchant exists and has not
                // signed yet; otherwise it is grey and disabled. If anything here throws, the
                // exception is printed and the button keeps its inflated look.
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !WholeConfig.mLoginBean.getMerchant().isSign()) {
                    btn_sign.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "shap_red")));
                    btn_sign.setEnabled(true);
                    btn_sign.setClickable(true);
                } else {
                    btn_sign.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "shap_btn_hui")));
                    btn_sign.setEnabled(false);
                    btn_sign.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The popup is dismissed before the sign request, so the success popup from
            // IsSignSuccess does not stack on top of it.
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                    sign(list);
                }
            });
        }
    }

    /**
     * 签到
     */
    private void sign(ArrayList<SigninOutBean> list) {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            final String sysDate = CommonUtils.getSystemDayTime();
            // Entries are matched by exact string equality with today's date from CommonUtils. If
            // several entries match, the last one wins. If none matches, mDayIntergral keeps its
            // earlier value, which starts as an empty string.
            for (int i = 0; i < list.size(); i++) {
                if (sysDate.equals(list.get(i).getDate())) {
                    mDayIntergral = list.get(i).getIntegral();
                }
            }
            // Success comes back through IsSignSuccess, which reads mDayIntergral.
            mPresenter.IsSign(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mDayIntergral, sysDate);
        }
    }

    @Override
    public void IsSignSuccess() {
        View views2 = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin"), null);
        ImageView img_delete = ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "img_delete"));
        TextView integral = ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "integral"));
        mPop = PopWindowUtil.showMatch((Activity) mContext, views2, mView, false);
        // With no points value, the message ends right after the plus sign.
        if (!TextUtils.isEmpty(mDayIntergral)) {
            integral.setText("恭喜你已签到，积分+" + mDayIntergral);
        } else {
            integral.setText("恭喜你已签到，积分+");
        }
        Button btn_sign = ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "btn_know"));
        // The close icon and the acknowledge button both just dismiss the success popup.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
        });
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
        });
        //重新刷新用户信息
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            // Reloads user info through the presenter. getUserInfoSuccess then replaces the shared
            // login bean with the server's copy.
            mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScrollView);
        }
    }


    //初始化适配器和设置滚动和监听
    private void initVp(final ArrayList<String> form) {
//准备适配器
        HomeVpAdapter homeVpAdapter = new HomeVpAdapter(mContext, form);
        mViewPager.setAdapter(homeVpAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three banners, position 7 gives page 1. The caption becomes mTitles[1], dot
                // 1 lights and the previous dot is disabled. This requires one dot per banner,
                // which initDot provides.
                int newPosition = position % form.size();
                mTextView.setText(mTitles[newPosition % mTitles.length]);//给文本设置好文字
//把之前的禁用
                mDotLayout.getChildAt(mOldPosition).setEnabled(false);
                mDotLayout.getChildAt(newPosition).setEnabled(true);
//更新当前的位置
                mOldPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first page, whose dot initDot has already enabled.
        mViewPager.setCurrentItem(0);
        // A background thread asks the UI thread every 5000 ms to move forward one page, so the
        // ViewPager is only changed on the UI thread. mIsRunning is checked before each post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    });
                    SystemClock.sleep(5000);  //当前睡眠只针对子线程，如果在主线程中是会卡顿
                }
            }
        }).start();
    }

    //添加红点
    private void initDot(int size) {
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            // Each dot is 10 dp square, converted to pixels; at a density of 3.0 that is 30 px.
            // The left margin of 20 is in raw pixels and is not converted.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
            params.leftMargin = 20;
            view.setLayoutParams(params);
            view.setEnabled(false); //先禁用红点 false是灰色
            view.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "dot_bg"));
            mDotLayout.addView(view);
        }
        // Requires a size of at least 1; getBannerInfoSuccess calls this only with a non-empty
        // list.
        mDotLayout.getChildAt(0).setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        // Every tile requires login. Without it, the login check is shown instead of any screen.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            // Ids are resolved by name on each comparison. Both "manager" and "yudian_layout" lead
            // to yudian.
            if (v.getId() == MResource.getIdByName(mContext, "id", "guanjia_layout")) {
//管理
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) { //如果不等于2没通过实名验证
                    // The manager tile uses the same state-2 gate as the private handlers; a null
                    // merchant opens the screen directly.
                    int state = WholeConfig.mLoginBean.getMerchant().getCheckState();//0待审核/1一审失败/2通过/3一审通过二审失败
                    if (state == 2) {
                        mContext.startActivity(new Intent(mContext, ManagerActivity.class));
                    } else {
                        CommonUtils.checkRealNanmeState(mContext);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, ManagerActivity.class));
                }
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "fenrun_layout")) {
//分润
                fenRun();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "fenrun_detail")) {
//签到购积分
                fenRunDetail();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "manager")) {
//欲点学院
                yudian();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "bill_layout")) {
                billCheck();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "update_layout")) { //我要升级
                update();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "yingxiao_layout")) {
//营销工具
                yingXiaoTool();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "car_layout")) {
//洗车
                carBeauty();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "video_layout")) {
//视频教程
                video();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "jingwai_layout")) {
//境外消费
                jingWaiXiaoFei();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "bose_layout")) {
//博斯车主
                bose();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "merchant_layout")) {
//我的商户
                bussiness();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "agency_layout")) {
//我要代理
                agend();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "kuaijie_pay")) {
//快捷支付
                kuaijiePay();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "scan_pay")) {
//扫码支付
                scanPay();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "lkl_pay")) {
//拉卡拉支付
                laKaLaPay();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "layout_apply_creditcard")) {
//办信用卡
                applyCard();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "layout_my_study")) {
//信贷超市
                xinDai();
            } else if (v.getId() == MResource.getIdByName(mContext, "id", "yudian_layout")) {
//欲点学院
                yudian();
            }
        }
    }


    /**
     * 更新App
     *
     * @param UpdateContent
     * @param UpdateType
     * @param VersionNumber
     * @param UpdateUrl
     */
    private void updateApp(final String UpdateContent, final String UpdateType, final String VersionNumber, final String UpdateUrl) {
//最新版本返回下载地址
        final String versionName = AppUtils.getVersionName(mContext);
        // The prompt appears only when both version strings are present and differ by plain string
        // comparison. Local "2.1.0" against server "2.1.0" shows nothing, while any other server
        // string, such as "2.0.9", continues.
        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(VersionNumber) || versionName.equals(VersionNumber)) {
            return;
        }
        if (TextUtils.isEmpty(UpdateType)) {
            return;
        }
        // Only types "1" and "2" show the dialog; any other value, or an empty one, returns
        // silently.
        if (!("1".equals(UpdateType) || "2".equals(UpdateType))) {
            return;
        }
        // The dialog ignores the back key and outside touches. For type "1" the cancel button and
        // its divider are hidden as well, leaving only the update button.
        final Dialog dialog = DialogUtils.showDialogNoTitle(mContext, MResource.getIdByName(mContext, "layout", "dialog_login_notice"), false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final TextView sure = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "sure"));
        TextView cancle = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "cancle"));
        final TextView cotent = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "cotent"));
        View line = dialog.findViewById(MResource.getIdByName(mContext, "id", "line"));
        cotent.setGravity(Gravity.LEFT);
        if (!TextUtils.isEmpty(UpdateContent)) {
            cotent.setText(UpdateContent);
        } else {
            cotent.setText("发现新版本，是否更新？");
        }
        if ("1".equals(UpdateType)) {
            line.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }
        sure.setText("立即更新");
        // Copied into a final local for use inside the listeners.
        final String finalUpdateUrl = UpdateUrl;
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if ("1".equals(UpdateType)) {
                    Apps.getInstance().exit();
                }
            }
        });
        final String finalUpdateType = UpdateType;
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //内部下载
                if (TextUtils.isEmpty(finalUpdateUrl)) {
                    showToast("获取更新地址失败，请稍后重试");
                    return;
                }
                // Without permission to write storage, this only requests it with request code 3
                // and returns. The user must tap again after granting; nothing here resumes the
                // download.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    return;
                }
                // Both types download the same way: they pass the URL, the app name and 10001 to
                // the downloader. The button is relabelled to retry and the dialog stays open, so
                // each further tap starts the download again.
                if ("1".equals(finalUpdateType)) {
                    cotent.setText("安装包下载中...");
                    sure.setText("点击重试");
                    AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl, mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")), 10001);
                } else if ("2".equals(finalUpdateType)) {
                    cotent.setText("安装包下载中...");
                    sure.setText("点击重试");
                    AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl, mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")), 10001);
                }
            }
        });
    }
}
