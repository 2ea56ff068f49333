/*
 * Drives the app's home screen. It inflates the layout, routes the shortcut tiles to one click
 * handler, and asks the presenter for banners, user info, the newest message and bill reminders,
 * filling the views in the presenter's success callbacks. Login state lives in the static
 * WholeConfig.mLoginBean, which getUserInfoSuccess replaces and most click paths test before
 * opening a screen. A background thread moves the banner pager every five seconds until onDestroy
 * clears mIsRunning. A location client fills the city label once location permission is held.
 * setmPresenter must run before obtainRootView, because initData uses both the presenter and the
 * fragment.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.Adapter.BannerAdapter;
import com.brivolix.rongzhixin.Adapter.GridViewSigninAdapter;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.ChoosePayTypeActivity;
import com.brivolix.rongzhixin.activity.FenQiOneActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.HttpsWebActivity;
import com.brivolix.rongzhixin.activity.HuiYuanActivity;
import com.brivolix.rongzhixin.activity.InfoActivity;
import com.brivolix.rongzhixin.activity.LingQuPosActivity;
import com.brivolix.rongzhixin.activity.ManagerActivity;
import com.brivolix.rongzhixin.activity.ScanPayActivity;
import com.brivolix.rongzhixin.activity.SignIntergralDetailActivity;
import com.brivolix.rongzhixin.activity.WebViewActivity;
import com.brivolix.rongzhixin.bean.BillReminderOutBean;
import com.brivolix.rongzhixin.bean.JinJianOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.MainFragment;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.MainContract;
import com.brivolix.rongzhixin.mvp.presenter.MainPresenter;
import com.brivolix.rongzhixin.receiver.JGPush;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.NotificationUtil;
import com.brivolix.rongzhixin.utils.NotifyObject;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.brivolix.rongzhixin.utils.Utils;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.MyViewPager;
import com.brivolix.rongzhixin.weight.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Serves as the MainContract view and as the single click listener for every tile registered in
 * initView. Contract callbacks this screen has no use for are left with empty bodies.
 */
public class NewMainView extends BaseView implements MainContract.View, View.OnClickListener {

    private LayoutInflater mInflater;
    private MainPresenter mPresenter;
    /**
     * Volatile because the banner thread reads this flag in its loop while onDestroy writes it on
     * the UI thread; without it the loop might not see the change.
     */
    private volatile boolean mIsRunning = true;
    private PullToRefreshScrollView mScroll;
    private RelativeLayout mTopLay;
    /**
     * The message request sends page and page size as strings, so only the first page of 10
     * messages is asked for, and only the newest is displayed.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * mPopWindow holds the sign-in calendar popup and mPop holds the sign-in success popup; each
     * close button checks and dismisses only its own window.
     */
    private PopupWindow mPopWindow;
    private PopupWindow mPop;
    private Dialog mPhoneDialog;
    /**
     * Set by sign() to the integral of today's entry and read by IsSignSuccess. If no entry
     * matches today, it keeps its earlier value, which starts as an empty string.
     */
    private String mDayIntergral = "";
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Formatted once at construction as a clock time such as "14:05:09" and passed to
     * CommonUtils.initScrollView as the last-update label. A pull-down refresh overwrites it.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * Filled by playPhone from a string resource. It is read again when the call permission result
     * arrives, so the dialog must have been built before that result.
     */
    private String mPhoneNo;
    private TextView mPaoMaDeng;
    private String mUrl;
    private LinearLayout mBannerLayout;
    private View mView;
    private MyViewPager mViewPager;
    private ImageView mImag;
    private RoundImageView mHeadImg;
    private TextView mName;
    private TextView mLevel;
    /**
     * Read from a string resource in initData. It is parsed with Integer.parseInt for
     * BillReminder, so the resource must hold a plain integer, and it is passed unparsed to
     * loginManger and getManager.
     */
    private String guanJiaAgendId;
    private TextView mDetailAddress;
    //声明定位客户端对象
    public LocationClient mLocationClient = null;
    //声明定位回调监听器
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Stay 0 until the first location callback overwrites them.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mCityAddress;
    private MainFragment mFragment;
    /**
     * Must be called before obtainRootView, because initData calls the presenter and, when
     * location permission is missing, asks mFragment to request it.
     */
    public void setmPresenter(MainPresenter mPresenter,MainFragment mFragment) {
        this.mPresenter = mPresenter;
        this.mFragment = mFragment;
    }

    private int mIsShowSign;

    public NewMainView(Context context) {
        super(context);
    }

    /**
     * Static handle set in initView to the latest instance whose layout was built; getInstance
     * returns null until then.
     */
    public static NewMainView mMainView;

    public static NewMainView getInstance() {
        return mMainView;
    }
    /**
     * Holds a copy of the latest bill reminder list; it is cleared on every BillReminderSucess, so
     * an empty reply empties it.
     */
    private ArrayList<BillReminderOutBean> mListUser = new ArrayList<BillReminderOutBean>();//推送信息
    @Override
    public View obtainRootView() {
        // initView has to run before initData, because initData uses mTopLay and mScroll, which
        // initView looks up.
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_new_main, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        // Publishes this instance for getInstance before any view is looked up.
        mMainView = this;
        mTopLay = (RelativeLayout) ViewHelper.findView(mView, R.id.top_layout);
        mImag = (ImageView) ViewHelper.findView(mView, R.id.img);
        mViewPager = (MyViewPager) ViewHelper.findView(mView, R.id.viewpager);
        mBannerLayout = (LinearLayout) ViewHelper.findView(mView, R.id.layout_banner);
        mScroll = (PullToRefreshScrollView)ViewHelper.findView(mView, R.id.scroll);
        mPaoMaDeng = (TextView) ViewHelper.findView(mView, R.id.paomadeng);
        mDetailAddress = (TextView) ViewHelper.findView(mView, R.id.tv_city);
//      用户信息
        mHeadImg = (RoundImageView) ViewHelper.findView(mView, R.id.img_head);
        mName = (TextView) ViewHelper.findView(mView, R.id.name);
        mLevel = (TextView) ViewHelper.findView(mView, R.id.level);
        ViewHelper.setOnClickListener(mView, R.id.kuaijie_layout, this);//快捷收款
        ViewHelper.setOnClickListener(mView, R.id.huankuan_layout, this);//快捷还款
        ViewHelper.setOnClickListener(mView, R.id.kefu_layout, this);//客服服务
        ViewHelper.setOnClickListener(mView, R.id.message_layout, this);//我的消息
        ViewHelper.setOnClickListener(mView, R.id.applycard_reward_layout, this);//办卡有奖
        ViewHelper.setOnClickListener(mView, R.id.card_test_layout, this);//卡测评
        ViewHelper.setOnClickListener(mView, R.id.sign_layout,this);//每日签到
        ViewHelper.setOnClickListener(mView, R.id.mine_fans_layout, this);//我的粉丝
        ViewHelper.setOnClickListener(mView, R.id.travel_layout, this);//我的嗨旅
        ViewHelper.setOnClickListener(mView, R.id.mine_intergral_layout, this);//我的积分
        ViewHelper.setOnClickListener(mView, R.id.business_credit_layout, this);//商户征信
        ViewHelper.setOnClickListener(mView, R.id.yunshan_layout, this);//云闪付
        ViewHelper.setOnClickListener(mView, R.id.saosao_layout, this);//多彩云
        ViewHelper.setOnClickListener(mView, R.id.risk_test_layout, this);//风险测评
        ViewHelper.setOnClickListener(mView, R.id.airtravel_exchange_layout, this);//航旅兑换
        ViewHelper.setOnClickListener(mView, R.id.scan_layout, this);//扫一扫撸
        ViewHelper.setOnClickListener(mView, R.id.mail_layout, this);//小猫俱乐部
    }

    private void initData() {
        // The context is cast to Activity here, so this view must be created with an Activity.
        // With a status bar height of, say, 72 px, the top bar gets a fixed 44 dp height and a 72
        // px top margin, so it sits below the status bar. A height of 0 leaves the layout
        // untouched.
        int statusHight = CommonUtils.getStatusBarHeight((Activity) mContext);
        if (statusHight > 0) {

            int linewidth = CommonUtils.dip2px(mContext,44);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, linewidth);
            lp.setMargins(0,statusHight,0,0);
            mTopLay.setLayoutParams(lp);
        }
        // The resource id is looked up by name through MResource rather than through the R class.
        guanJiaAgendId = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "GuanJiaAgendId"));
        mPresenter.getBannerInfo();
        // The merchant number cached under "main" in shared preferences decides whether user info
        // and the first message page are requested. With no cached number, neither call is made
        // and the name and avatar keep their layout defaults.
        String mchtNo = SharedPreferencesUtil.getShareFlag(mContext, "main", "mchtNo");
        if (!TextUtils.isEmpty(mchtNo)){
            mPresenter.getUserInfo(mchtNo,mScroll,false);
            MessageListOnBean messageListOnBean = new MessageListOnBean(mchtNo, mPageSize + "", mPage + "");
            mPresenter.getMessage(messageListOnBean);
        }

        String name = SharedPreferencesUtil.getShareFlag(mContext, "main", "phone");
        if (!TextUtils.isEmpty(name)) {
            // Throws NumberFormatException if the agent id resource is not an integer. The bill
            // reminder request runs only when a phone number is cached.
            int agentId = Integer.parseInt(guanJiaAgendId);
            mPresenter.BillReminder(name, agentId, mScroll);

        }
        CommonUtils.initScrollView(mScroll, mLastUpdateTime);
        // Only pull-down is enabled, so the pull-up callback below is never reached.
        mScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refresh reads the in-memory login bean rather than shared preferences. Whenever
                // a request is sent, mScroll is handed to the presenter. The spinner is stopped
                // here only when nothing is requested: there is no login bean or merchant, both
                // merchant number and phone are empty, or an exception is thrown.
                try {
                    mLastUpdateTime = mDateFormat2.format(new Date(
                            System.currentTimeMillis()));
                    CommonUtils.initScrollView(mScroll, mLastUpdateTime);
                    if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null) {
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                            String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                            mPresenter.getUserInfo(merchantNo,mScroll,false);
                            // mIsShowSign is set to 2 whenever a user info reload is started from
                            // a pull-down.
                            mIsShowSign = 2;

                        }
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                            // The same integer parse as in initData. A bad resource throws, and
                            // the catch below stops the spinner.
                            int agentId = Integer.parseInt(guanJiaAgendId);
                            mPresenter.BillReminder(WholeConfig.mLoginBean.getMerchant().getPhoneNumber(), agentId, mScroll);
                        }
                        if (TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo()) && TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                            mScroll.onRefreshComplete();
                        }

                    }else {
                        mScroll.onRefreshComplete();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mScroll.onRefreshComplete();
                }
            }

            // Intentionally empty; the PULL_FROM_START mode keeps this direction from firing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        //初始化定位
        mLocationClient = new LocationClient(App.getContext());
        //设置定位参数并注册回调监听
        CommonUtils.initLocation(mLocationClient);
        // The listener is registered before start() is called, so the first fix is delivered to
        // MyLocationListener.
        mLocationClient.registerLocationListener(myListener);
        // 检查是否具有定位权限
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when both fine and coarse location are denied. Code
            // 10000 is the value onRequestPermissionsResult checks before starting the client. If
            // either permission is already granted, location starts at once.
            mFragment.requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},10000);
        } else {
            mLocationClient.start();
        }
    }

    public class MyLocationListener implements BDLocationListener {

        /**
         * Works as a one-shot lookup: the client is stopped on the first callback, and a fix where
         * either coordinate equals Double.MIN_VALUE counts as failure and shows a toast. On
         * success the city label changes only if the city name is non-empty.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLatitude = bdLocation.getLatitude();    //获取纬度信息
            mLongitude = bdLocation.getLongitude();    //获取经度信息
            mCityAddress = bdLocation.getCity();
            // Stopped before the result is checked, so a failed fix does not keep the client
            // running; another lookup needs start() again.
            mLocationClient.stop();
            if (mLatitude != Double.MIN_VALUE && mLongitude != Double.MIN_VALUE) {
                if (!TextUtils.isEmpty(mCityAddress)){

                    mDetailAddress.setText(mCityAddress);
                }
            } else {
                ToastUtils.showToast(mContext, "定位失败,请检查网络是否正常");
            }
        }
    }



    /**
     * Copies name and avatar from the global login bean into the header. An empty name shows the
     * guest label. When the bean or its merchant is null, nothing changes and the previous values
     * stay on screen.
     */
    public void refreshData(){
        if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                mName.setText(WholeConfig.mLoginBean.getMerchant().getName());

            }
            else {
                mName.setText("游客");
            }
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getHeadImage())) {
                // The avatar URL is UrlConfig.PHOTO_URI followed by the stored image path. Picasso
                // resizes it to 400 by 400 with a center crop and shows the default icon if
                // loading fails.
                Picasso.with(mContext).load(UrlConfig.PHOTO_URI + WholeConfig.mLoginBean.getMerchant().getHeadImage())
                        .resize(400, 400)
                        .centerCrop()
                        .error(R.drawable.icon_default)
                        .into(mHeadImg);

            }else {
                mHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default));

            }
        }
    }
    /**
     * Replaces the shared login bean with the fresh merchant data and redraws the header. The
     * isguanjia flag is not used here.
     */
    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData merchantBean,boolean isguanjia) {
        WholeConfig.mLoginBean = merchantBean;
        refreshData();

    }

    /**
     * Shows only the content of the first message in the marquee text. A null or empty list, or a
     * first entry with empty content, leaves the previous text in place.
     */
    @Override
    public void getMessageSuccess(List<MessageOutBean.SmsPushDetailBean> list) {
        if (list != null && list.size() > 0) {
            MessageOutBean.SmsPushDetailBean bean = list.get(0);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getMessContent())) {
                    mPaoMaDeng.setText(bean.getMessContent());
                }
            }
        }
    }
    /**
     * Chooses the banner form by count. With more than one entry the auto-scrolling pager is
     * shown. With exactly one entry the static image is shown. With none, or null, the whole
     * banner layout is hidden. For example, three entries call initBanner, while one entry with an
     * empty banner URL hides the layout but can still attach a click handler if its point URL is
     * set.
     */
    @Override
    public void getBannerInfoSuccess(List<Tab1BannerOutBean> beanList) {
        if (beanList != null && beanList.size() > 1) {
            mImag.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            initBanner(beanList);
        } else {
            mImag.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            if (beanList != null && beanList.size() == 1) {

                final Tab1BannerOutBean bean = beanList.get(0);
                if (!TextUtils.isEmpty(bean.getBannerUrl())) {
                    // NO_CACHE skips Picasso's memory cache on read, so a changed image at the
                    // same URL is fetched again rather than taken from memory.
                    Picasso.with(mContext).load(bean.getBannerUrl())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(MResource.getIdByName(mContext, "drawable", "default_banner"))
                            .into(mImag);

                } else {
                    mBannerLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getPonitUrl())) {

                    final String url = bean.getPonitUrl();
                    mImag.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Only a non-empty type other than "0" requires login before opening.
                            // A null, empty or "0" type opens the link directly.
                            if (bean != null && !TextUtils.isEmpty(bean.getType()) && !"0".equals(bean.getType())) {
                                if (WholeConfig.mLoginBean == null) {
                                    CommonUtils.checkLogin(mContext);
                                } else {
                                    bannerClick(url);

                                }
                            } else {
                                bannerClick(url);
                            }

                        }
                    });
                }
            } else {

                mBannerLayout.setVisibility(View.GONE);
            }

        }
    }
    /**
     * The pager starts at item 0 and keeps one page on each side in memory. The ticker thread runs
     * while mIsRunning is true.
     */
    private void initBanner(List<Tab1BannerOutBean> beanList) {
        BannerAdapter bannerAdapter = new BannerAdapter(mContext, beanList);
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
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
                    // The sleep comes after the post, so the first move to item 1 is posted right
                    // away and each later move follows about 5000 ms after the one before.
                    SystemClock.sleep(5000);
                }
            }
        }).start();
    }
    /**
     * Clears the flag and releases the location client. A ticker thread leaves its loop after its
     * current 5-second sleep, so one more page change can still be posted.
     */
    public void onDestroy() {
        mIsRunning = false;
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }
    /**
     * Two reserved codes open native screens; any other non-empty value is treated as a web
     * address. "KJFQ" also needs a real-name check state of exactly 2, though a login bean with no
     * merchant skips that check. An empty url does nothing.
     */
    public void bannerClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("KMSH")) {
                //免费领取POS机
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, LingQuPosActivity.class));
                }

            } else if (url.equals("KJFQ")) {
                //快捷分期
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                } else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, FenQiOneActivity.class));
                }
            } else {
                // The page title is the app name, and the save and share flags are 0, matching the
                // extras that getUrl sends.
                String title = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name"));
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("TopTitle", title);
                intent.putExtra("url", url);
                intent.putExtra("save_type", 0);
                intent.putExtra("share_type", 0);
                mContext.startActivity(intent);
            }

        }
    }
    @Override
    public void getPayTypeSuccess(List<MposOutBean.DataBean> bean) {

    }

    @Override
    public void getMechantStatusOk(JinJianOutBean bean, String mechantOid, int jumpType) {

    }

    @Override
    public void sybJinJianSearchYes(String ywOrderNo, String url, int code) {

    }

    @Override
    public void sybJinJianSearchNo() {

    }

    @Override
    public void saveJinJianDataSuccess() {

    }

    @Override
    public void commitInfoSuccess(String requestNo, String message) {

    }
    /**
     * Marks the merchant locally as supported (isSupport = 1), so the next quick-repay click takes
     * the loginManger path instead of calling getManager again. It then logs into the manager
     * service with the merchant's phone and the agent id.
     */
    @Override
    public void getManagerSucess() {

        if(WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null){
            WholeConfig.mLoginBean.getMerchant().setIsSupport(1);
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())){
                mPresenter.loginManger(WholeConfig.mLoginBean.getMerchant().getPhoneNumber(), guanJiaAgendId);
            }

        }

    }

    /**
     * Stores the returned address in mUrl and opens ManagerActivity with it. An empty reply opens
     * nothing.
     */
    @Override
    public void loginMangerSuccess(String data) {
        mUrl = data;
        if (!TextUtils.isEmpty(mUrl)){
            mContext.startActivity(new Intent(mContext, ManagerActivity.class).putExtra("url", mUrl));
        }
    }
    /**
     * Builds the daily sign-in popup with one grid cell per entry. The sign button is red and
     * enabled only when the merchant has not signed today. It is grey and disabled when already
     * signed or when no merchant is loaded. An empty or null list shows no popup.
     */
    @Override
    public void getSignInfoSuccess(final ArrayList<SigninOutBean> list) {
        if (list != null && list.size() > 0) {
            View views = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin_everyday"), null);
            ImageView img_delete = (ImageView) ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "img_delete"));
            Button btn_sign = (Button) ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "btn_sign"));
            GridView mGraidview = (GridView) ViewHelper.findView(views, MResource.getIdByName(mContext, "id", "gridview"));
            GridViewSigninAdapter adapter = new GridViewSigninAdapter(mContext, list);
            mGraidview.setAdapter(adapter);
            mPopWindow = PopWindowUtil.showMatch((Activity) mContext, views, mView, false);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            });
            // Guards the drawable lookups by name; if one throws, the button keeps its layout
            // state and the popup still shows.
            try {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    boolean isSign = WholeConfig.mLoginBean.getMerchant().isSign();
                    if (!isSign) {
                        btn_sign.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "shap_red")));
                        btn_sign.setEnabled(true);
                        btn_sign.setClickable(true);
                    } else {
                        btn_sign.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "shap_btn_hui")));
                        btn_sign.setEnabled(false);
                        btn_sign.setClickable(false);

                    }

                } else {
                    btn_sign.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "shap_btn_hui")));
                    btn_sign.setEnabled(false);
                    btn_sign.setClickable(false);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The calendar popup is dismissed before sign() runs, so it is closed when the success
            // popup appears.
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
     * Finds today's integral by comparing CommonUtils.getSystemDayTime() with each entry's date;
     * if several match, the last one wins. For example, if today's string equals entry 3's date
     * and that entry's integral is "5", IsSign is sent with "5". Nothing is sent without a
     * merchant number.
     */
    private void sign(ArrayList<SigninOutBean> list) {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                final String signdate = CommonUtils.getSystemDayTime();
                for (int i = 0; i < list.size(); i++) {
                    if (signdate.equals(list.get(i).getDate())) {
                        mDayIntergral = list.get(i).getIntegral();
                    }

                }
                mPresenter.IsSign(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mDayIntergral, signdate);
            }
        }
    }

    /**
     * Shows the success popup with the earned integral, or the message without a number when it is
     * empty. It then requests user info again so the merchant data can be fetched afresh.
     */
    @Override
    public void IsSignSuccess() {
        //签到成功
        View views2 = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin"), null);
        ImageView img_delete = (ImageView) ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "img_delete"));
        TextView integral = (TextView) ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "integral"));
        mPop = PopWindowUtil.showMatch((Activity) mContext, views2, mView, false);
        if (!TextUtils.isEmpty(mDayIntergral)) {

            integral.setText("恭喜你已签到，积分+" + mDayIntergral);
        } else {
            integral.setText("恭喜你已签到，积分+");

        }
        Button btn_sign = (Button) ViewHelper.findView(views2, MResource.getIdByName(mContext, "id", "btn_know"));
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
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(),mScroll,false);
            }

        }
    }

    /**
     * Schedules one alarm notification per reminder. Each time starts from now in GMT+8, then sets
     * the day of month to the bill date and the hour and minute to the reminder fields; seconds
     * and milliseconds stay as they are now. For example, bill date 15 at 9:30 gives the 15th of
     * the current month at 09:30. A null or empty list clears mListUser and schedules nothing.
     */
    @Override
    public void BillReminderSucess(ArrayList<BillReminderOutBean> billReminderOutBeans) {
        mListUser.clear();
        if (billReminderOutBeans != null && billReminderOutBeans.size() > 0) {
            mListUser.addAll(billReminderOutBeans);

            Map<Integer, NotifyObject> map3 = new ArrayMap<Integer, NotifyObject>();
            SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            int hour = 0;
            int day = 0;
            int minute = 0;
            for (int i = 0; i < billReminderOutBeans.size(); i++) {
                hour = billReminderOutBeans.get(i).getReminderHour();
                day = billReminderOutBeans.get(i).getBillDate();
                minute = billReminderOutBeans.get(i).getReminderMin();
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                cal.get(Calendar.YEAR);
                cal.get(Calendar.WEEK_OF_YEAR);
                // Calendar is lenient by default, so a day past the month's end rolls forward; day
                // 31 in a 30-day month becomes the 1st of the next month. A date already past is
                // kept as is.
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                NotifyObject notifyObject3 = new NotifyObject();

                // 每条提醒使用不同的 type 作为键
                notifyObject3.type = i + 1;
                notifyObject3.title = "融金生活";
                notifyObject3.subText = "理论提醒时间:" + smf.format(cal.getTime());
                notifyObject3.content = billReminderOutBeans.get(i).getReminderMessage();
                notifyObject3.firstTime = cal.getTimeInMillis();
                notifyObject3.icon = R.drawable.logo;
                notifyObject3.activityClass = FirstActivity.class;

                map3.put(notifyObject3.type, notifyObject3);
            }
            NotificationUtil.notifyByAlarm(mContext, map3);

        }
    }
    /**
     * Asks the presenter for the sign-in calendar; the reply arrives in getSignInfoSuccess.
     * Without a merchant number nothing is requested.
     */
    private void IsSignShow() {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                mPresenter.getSignInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo());

            }
        }
    }
    /**
     * Shows a confirm dialog with the service number from resources. onRequestPermissionsResult
     * answers request code 1 by dialling mPhoneNo, so mPhoneNo is set here before the dialog can
     * be confirmed.
     */
    private void playPhone() {

        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
        TextView content = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
        TextView sure = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancle = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));
        content.setText(mPhoneNo);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
                if (!TextUtils.isEmpty(mPhoneNo)) {
                    CommonUtils.playPlone(mContext, 1, mPhoneNo, mFragment);
                }

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }

            }
        });
        // The dialog is assigned after both listeners are built; the listeners read mPhoneDialog
        // only when clicked, so they see this dialog.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }

    /**
     * 免登陆跳转
     */
    private void getUrl(String gUrlTitle, String code) {

        // Opens a page from the preloaded WholeConfig.mUrlMap, keyed by a four-digit code. A
        // missing or empty entry shows a toast. If the map itself is null, the click does nothing
        // and shows no message.
        if (WholeConfig.mUrlMap != null) {
            String urlStr = (String) WholeConfig.mUrlMap.get(code);
            if (!TextUtils.isEmpty(urlStr)) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("TopTitle", gUrlTitle);
                intent.putExtra("url", urlStr);
                intent.putExtra("save_type", 0);
                intent.putExtra("share_type", 0);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, "获取链接地址失败");
            }
        }

    }
    @Override
    public void onClick(View view) {
        // Most gated tiles follow one order: with no login bean they call checkLogin; with a
        // merchant whose check state is not 2 they call checkRealNanmeState; only otherwise do
        // they open their screen.
        switch (view.getId()) {
            case R.id.kefu_layout:
                playPhone();
                break;
            case R.id.airtravel_exchange_layout://航旅兑换
                getUrl("航旅兑换", "0932");
                break;
            case R.id.applycard_reward_layout://办卡有奖
                getUrl("办卡奖励", "0926");
                break;
            case R.id.business_credit_layout://商户征信
                ToastUtils.showToast(mContext, "即将上线，尽情期待!");
                break;
            case R.id.card_test_layout://卡测评
                getUrl("卡测评", "0930");
                break;
            // After the login and real-name checks, a merchant with isSupport 1 opens
            // ManagerActivity using the cached WholeConfig.mManagerInfo, or fetches a fresh
            // address via loginManger. Otherwise getManager runs first, and its success callback
            // continues with loginManger.
            case R.id.huankuan_layout://快捷还款
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                }else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getIsSupport() == 1) {
                        if (WholeConfig.mManagerInfo != null) {
                            mUrl = WholeConfig.mManagerInfo;
                            mContext.startActivity(new Intent(mContext, ManagerActivity.class).putExtra("url", mUrl));
                        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                                mPresenter.loginManger(WholeConfig.mLoginBean.getMerchant().getPhoneNumber(), guanJiaAgendId);
                            }

                        }
                    } else {
                        mPresenter.getManager(guanJiaAgendId);
                    }
                }
                break;
            case R.id.kuaijie_layout://快捷收款
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                }else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, ChoosePayTypeActivity.class).putExtra("type", "K0"));
                }
                break;
            case R.id.message_layout://我的消息
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                } else {

                    mContext.startActivity(new Intent(mContext, InfoActivity.class));
                }
                break;
            case R.id.mine_fans_layout://我的粉丝
                if (WholeConfig.mLoginBean == null){
                    CommonUtils.checkLogin(mContext);

                }else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);
                }else {
                    mContext.startActivity(new Intent(mContext, HuiYuanActivity.class));
                }


                break;
            case R.id.mail_layout://小猫俱乐部
                // Runs only when Utils.isFastClick returns true. Without login, the payload is a
                // JSON object holding just the merchant field, URL-encoded.
                if(Utils.isFastClick()){
                    String u="";
                    if (WholeConfig.mLoginBean==null){
                        Map<String, String> params =new HashMap<>();
                        params.put("pMerchantno", "YOUR_MERCHANT_NO");

                        JSONObject object = new JSONObject(params);
                        u=object.toString();

                        u=CommonUtils.encodeUrl(u);
                    }else{
                        // Missing name or phone are sent as empty strings rather than left out of
                        // the JSON.
                        String pName = "";
                        String pPhoneNummer = "";
                        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                            if(!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())){
                                pName=WholeConfig.mLoginBean.getMerchant().getName();
                            }
                            if(!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())){
                                pPhoneNummer=WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                            }
                        }
                        Map<String, String> params =new HashMap<>();
                        params.put("pName", pName);
                        params.put("pPhoneNumber", pPhoneNummer);
                        params.put("pAgentNumber", "YOUR_AGENT_NUMBER");
                        JSONObject object = new JSONObject(params);

                        try{
                            String url="";
                            // The user JSON is AES-encrypted and wrapped with the agent number in
                            // a second JSON object, then URL-encoded. If encryption throws, u
                            // stays empty and the page still opens, with an empty appData.
                            url= EncryptionHelper.aesEncrypt(object.toString(),"YOUR_AES_KEY_16B");
                            Map<String, String> params2 =new HashMap<>();
                            params2.put("pRequestInfo", url);
                            params2.put("pAgentNumber", "YOUR_AGENT_NUMBER");
                            JSONObject object2 = new JSONObject(params2);

                            u=CommonUtils.encodeUrl(object2.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // The encoded payload becomes the appData query value of the mall page opened
                    // in HttpsWebActivity.
                    String url = "https://mall.zyb.example/#/home/?appData="+u;
                    mContext.startActivity(new Intent(mContext,HttpsWebActivity.class).putExtra("url",url));
                }
                break;
            case R.id.mine_intergral_layout://我的积分

                if (WholeConfig.mLoginBean == null){
                    CommonUtils.checkLogin(mContext);

                }else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);

                }else {
                    mContext.startActivity(new Intent(mContext, SignIntergralDetailActivity.class));
                }

                break;

            case R.id.risk_test_layout://风险测评
                getUrl("风险测评", "0931");
                break;
            case R.id.saosao_layout:
                ToastUtils.showToast(mContext, "即将上线，尽情期待!");
                break;

            case R.id.scan_layout://扫一扫撸
                if (WholeConfig.mLoginBean == null){
                    CommonUtils.checkLogin(mContext);

                }else if (WholeConfig.mLoginBean != null&&WholeConfig.mLoginBean.getMerchant() != null&&WholeConfig.mLoginBean.getMerchant().getCheckState() != 2){
                    CommonUtils.checkRealNanmeState(mContext);

                }else {
                    mContext.startActivity(new Intent(mContext, ScanPayActivity.class));
                }

                break;
            case R.id.sign_layout://每日签到
                // With a login bean, isShowSign decides between loading the sign-in calendar and
                // the already-signed toast. If the merchant is null, the tap does nothing.
                try {

                    if (WholeConfig.mLoginBean == null) {
                        CommonUtils.checkLogin(mContext);
                    } else {
                        if (WholeConfig.mLoginBean.getMerchant() != null) {
                            boolean isShowSign = WholeConfig.mLoginBean.getMerchant().isShowSign();
                            if (isShowSign) {
                                IsSignShow();

                            } else {
                                ToastUtils.showToast(mContext, "你已经签到了!");
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.travel_layout://我的嗨旅
                getUrl("我的嗨旅", "0928");
                break;
            case R.id.yunshan_layout://云闪付
                ToastUtils.showToast(mContext, "即将上线，尽情期待!");
                break;
            default:
                break;
        }

    }


    /**
     * Keeps push state matched to the login: JGPush gets the merchant's name and phone, and the
     * push alias becomes the phone, or an empty string when it is missing. When logged out, the
     * alias is set to null; JGPush's fields are not changed.
     */
    public void onResume() {
        if (WholeConfig.mLoginBean != null) {
            String phone = "";
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {

                    phone = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                }
            }
            String name = "";
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {

                    name = WholeConfig.mLoginBean.getMerchant().getName();
                }
            }
            JGPush.name = name;
            JGPush.phone = phone;
            JPushInterface.setAlias(mContext, phone, null);

        } else {
            JPushInterface.setAlias(mContext, null, null);
        }
    }
    /**
     * Must be forwarded by the host, since the permission requests go through the fragment or
     * CommonUtils rather than this class.
     */
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The call request checks only grantResults[0]. The location request accepts any granted
        // result, so a coarse-only grant also starts location.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mPhoneNo);
                intent.setData(data);
                mContext.startActivity(intent);

            } else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10000) {
            boolean granted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (granted) {
                // mLocationClient is created in initData, so this result must arrive after
                // obtainRootView has run.
                mLocationClient.start();

            } else {
                ToastUtils.showToast(mContext, "未开启定位权限,请手动到设置去开启权限");
            }
        }
    }

    /**
     * Re-requests bill reminders using the agent id read straight from resources.
     * WholeConfig.mLoginBean and its merchant are dereferenced without a check, so both must be
     * non-null when this is called.
     */
    public void refreshNotice() {
        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
            int agentId = Integer.parseInt(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "GuanJiaAgendId")));
            mPresenter.BillReminder(WholeConfig.mLoginBean.getMerchant().getPhoneNumber(), agentId, mScroll);
        }
    }
}
