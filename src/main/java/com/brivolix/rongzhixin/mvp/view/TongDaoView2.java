/*
 * Shows the payment channels for one amount and payment kind, both read from the hosting
 * activity's intent, and starts an order on the channel the user taps. initData loads the list
 * through the presenter, which answers in getTongDaoSuccess. A tap checks the channel's card
 * state, amount limits and enable flag, then asks for location permission or starts the location
 * client. MyLocationListener takes the first fix, stops the client and calls requestTongDao, which
 * builds a request bean and hands it to the presenter; the presenter's answer arrives in
 * kuaiJieReturn, weiXinWayReturn or zfbWayReturn, which open the next screen. setPresenter must be
 * called before obtainRootView, because initData uses mPresenter at once.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.TongDao2Adapter;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.activity.KuaiJieActivity;
import com.brivolix.rongzhixin.activity.WebViewNoActivity;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.TongDaoContract;
import com.brivolix.rongzhixin.mvp.presenter.TongDaoPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TongDaoView2 extends BaseView implements TongDaoContract.View {


    /**
     * Set through setPresenter; initData, the refresh listener and requestTongDao all call it, so
     * it has to be set before the root view is obtained.
     */
    private TongDaoPresenter mPresenter;
    private PullToRefreshListView mListView;
    private View mView;
    private LayoutInflater mInflater;
    private TongDao2Adapter mAdapter;
    private TextView mMoneyTxt;
    private TextView mNameTxt;
    /**
     * Starts as the intent's "type" extra and is replaced by the tapped channel's pass pay type
     * before location starts, so requestTongDao and zfbWayReturn branch on the channel's value,
     * not the intent's.
     */
    private String mPayType;
    private String mMerchantNo;
    /**
     * Order amount from the intent's "money" extra, 0 when absent; requests carry it with Java's
     * default double text such as "100.0", while the pay-code screen gets two decimals.
     */
    private double mMoney;
    /**
     * Hour-minute-second format for the last-refresh time that CommonUtils.initListView puts on
     * the list.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    //获取系统时间
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * Backing list for the adapter; onItemClick reads it at position - 1, so its order must match
     * the rows shown.
     */
    private ArrayList<TongDaoOutBean.DataBean> mListUse = new ArrayList<>();
    /**
     * Created at the end of initData, after the click listener is installed, and started only from
     * a tap while a location permission is held.
     */
    public LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Routing type of the tapped channel; requestTongDao parses it as an int, and kuaiJieReturn
     * compares it with "27" to pick the next screen.
     */
    private String mRoutingType;
    /**
     * Written by MyLocationListener; stays 0 until the first fix arrives.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    /**
     * Channel last tapped; requestTongDao reads its pay class and card detail after the
     * asynchronous fix, so a later tap replaces what the pending order uses.
     */
    private TongDaoOutBean.DataBean  mDataBeanss;
    /**
     * Merchant name passed to the pay-code screen; stays empty when the login bean carries no
     * name.
     */
    private String mUserName = "";
    /**
     * Per-transaction limits copied from the tapped channel's merchant pass on each tap.
     */
    private double mMinSelectMoney;
    private double mMaxSelectMoney;

    /**
     * Only caches an inflater; the views are built later in obtainRootView.
     */
    public TongDaoView2(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    public void setPresenter(TongDaoPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // The layout is looked up by name through MResource, not through a generated id, and
        // inflated with no parent.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_tongdao2"), null);
        // initView must come first, because initData writes to the text views and configures the
        // list it finds.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listView"));
        mMoneyTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money_txt"));
        mNameTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name_type"));
    }

    private void initData() {
        // Merchant number and name come from the global login bean; when it or its merchant is
        // missing, mMerchantNo stays null and the name stays empty.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
            mMerchantNo = merchantBean.getMerchantNo();
            if (!TextUtils.isEmpty(merchantBean.getName())) {
                mUserName = merchantBean.getName();
            }
        }
        // The context has to be an Activity, since both extras come from the intent that launched
        // it. The equals chain below calls methods on mPayType, so that intent has to carry
        // "type".
        mPayType = ((Activity) mContext).getIntent().getStringExtra("type");
        mMoney = ((Activity) mContext).getIntent().getDoubleExtra("money", 0);
        // Two decimals in the default locale, e.g. 12.5 shows as ¥12.50.
        mMoneyTxt.setText("¥" + String.format("%.2f", mMoney));
        // The first two codes are compared with string resources, the rest with literals; a code
        // matching none of them leaves the name text as the layout set it.
        if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx_Z0"))
        )) {
            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx")
            ));
        } else if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_zfb_AO")
        ))) {

            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_zfb")
            ));
        } else if (mPayType.equals("K0")) {
            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_kj")
            ));
        } else if (mPayType.equals("J0")) {
            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_JD")
            ));
        } else if (mPayType.equals("Q0")) {
            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_QQ")
            ));
        } else if (mPayType.equals("Y0")) {
            mNameTxt.setText(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_YL")
            ));
        }
        // Stamps the refresh header with the time captured when the view was created.
        CommonUtils.initListView(mListView, mLastUpdateTime);
        // Initial load at offset 0; without a merchant number no request is made and the list
        // stays empty.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())
                ) {
            String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            mPresenter.getTongDao(mPayType, 0, merchantNo, mListView);
        }
        // Only pull-down is enabled, which matches the empty onPullUpToRefresh below.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refreshes the header time before reloading, so the header shows when this pull
                // happened.
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                // The other branch passes mListView to the presenter; here no request is made, so
                // the refresh is completed directly instead of being left spinning.
                if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null || TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())
                        ) {
                    mListView.onRefreshComplete();
                } else {
                    String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    mPresenter.getTongDao(mPayType, 0, merchantNo, mListView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // Subtracts one because the position counts the pull-to-refresh header row; a
                    // header tap gives -1, and the exception from get is caught below.
                    mDataBeanss = mListUse.get(position - 1);


                    // A channel with no card detail or an empty state does nothing on tap and
                    // shows no message.
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null && !TextUtils.isEmpty(mDataBeanss.getCardDetail().getState())
                            ) {
                        String state = mDataBeanss.getCardDetail().getState();
                        // Only state "2" may trade; any other non-empty state shows the
                        // card-change message and stops.
                        if ("2".equals(state)) {
                            // Example: with min 10 and max 5000.5, an amount of 5000.6 is rejected
                            // and the message shows 5000.
                            mMaxSelectMoney = mDataBeanss.getMerchantPass().getSingleMaxMoney();
                            mMinSelectMoney = mDataBeanss.getMerchantPass().getSingleMinMoney();
                            // Both limits are inclusive, so an amount equal to the min or max
                            // passes. The min message shows two decimals, and the max message
                            // casts to int and truncates.
                            if (mMoney < mMinSelectMoney) {
                                showToast("最低交易金额为" + String.format("%.2f", mMinSelectMoney) + "元");
                                return;

                            } else if (mMoney > mMaxSelectMoney) {
                                showToast("单笔交易金额为" + (int) mMaxSelectMoney + "元内");
                                return;

                            }

                            // Checked after the limits, so an out-of-range amount on a closed
                            // channel reports the limit, not the closure.
                            if (mDataBeanss.getEnable() != 1) {
                                showToast("此通道暂时关闭");
                                return;
                            }
                            //可以交易
                            mRoutingType = mDataBeanss.getMerchantPass().getRoutingType();
                            // Overwrites the intent's pay type with the channel's; requestTongDao
                            // and zfbWayReturn branch on this new value.
                            mPayType = mDataBeanss.getMerchantPass().getPayType();
                            // Permission is requested only when neither fine nor coarse location
                            // is held; either one alone is enough to start locating.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                // Request code 10000. Nothing in this class starts the client
                                // after the grant, so the order goes on only when the user taps
                                // the channel again and reaches the else branch.
                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 10000);

                                return;
                            } else {

                                // Starting the client leads to
                                // MyLocationListener.onReceiveLocation, which continues the order.
                                mLocationClient.start();
                            }
                        } else {
                            showToast("通道结算卡更换中,暂不能交易");
                            return;
                        }

                    }
                } catch (Exception e) {
                    // Any exception while handling the tap, such as a header position or a channel
                    // without a merchant pass, is only logged, and no order starts.
                    e.printStackTrace();
                }

            }
        });

        // Built on the application context from App, not on the activity.
        mLocationClient = new LocationClient(App.getContext());
        // Options are applied and the listener registered here, before any tap can start the
        // client.
        initLocation();
        mLocationClient.registerLocationListener(myListener);
    }

    @Override
    public void getTongDaoSuccess(TongDaoOutBean outBean) {
        // The new data replaces the contents of mListUse in place, so the adapter keeps working on
        // the same list object.
        ArrayList<TongDaoOutBean.DataBean> list = outBean.getData();
        if (list != null && list.size() > 0) {
            mListUse.clear();
            mListUse.addAll(list);
            // When this check on mAdapter fails, an adapter over mListUse is created and attached;
            // otherwise the existing one only receives the list through setData.
            if (!Is.isNoEmptyAll(mAdapter)) {
                mAdapter = new TongDao2Adapter(mListUse, mContext);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mListUse);
            }
        } else {
            // A null or empty data list clears the shown channels instead of keeping the previous
            // ones.
            mListUse.clear();
            if (mAdapter != null) {
                mAdapter.setData(mListUse);
            }
        }
    }


    @Override
    public void kuaiJieReturn(String outTradeNo, String pay_url) {

        showToast("下单成功");
        // mRoutingType is the last tapped channel's; "27" opens KuaiJieActivity with the merchant
        // number, amount and order number, and any other value opens the pay URL in a web view.
        if (mRoutingType.equals("27")) {
            Intent intent = new Intent(mContext, KuaiJieActivity.class);
            intent.putExtra("merchantNo", mMerchantNo);
            // Sent with default double text, e.g. "100.0", unlike the two-decimal amount sent to
            // the pay-code screen.
            intent.putExtra("money", "" + mMoney);
            intent.putExtra("NO", outTradeNo);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WebViewNoActivity.class);
            String TopTitle = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")) +
                    "-" + "快捷支付";
            intent.putExtra("TopTitle", TopTitle);
            // A null or empty pay_url is passed on as an empty string.
            String url = "";
            if (!TextUtils.isEmpty(pay_url)) {
                url = pay_url;
            }
            intent.putExtra("url", url);
            intent.putExtra("save_type", 0);
            intent.putExtra("share_type", 0);
            mContext.startActivity(intent);
        }


    }

    @Override
    public void weiXinWayReturn(String pay_url) {
        // The title is always the home_wx string. The amount goes with two decimals, e.g. 8
        // becomes "8.00".
        mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                .putExtra("url", pay_url)
                .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx")
                ))
                .putExtra("name", mUserName)
                .putExtra("money", "" + String.format("%.2f", mMoney))

        );
    }

    @Override
    public void zfbWayReturn(String pay_url) {

        // Branches on mPayType as set at tap time; A0, Q0, J0 and Y0 each open the pay-code screen
        // with their own title, and any other code opens nothing. "A0" here is a literal, not the
        // home_zfb_AO resource compared elsewhere.
        if (mPayType.equals("A0")) {
            mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                    .putExtra("url", pay_url)
                    .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_zfb")
                    ))
                    .putExtra("name", mUserName)
                    .putExtra("money", "" + String.format("%.2f", mMoney))

            );

        } else if (mPayType.equals("Q0")) {

            mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                    .putExtra("url", pay_url)
                    .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_QQ")
                    ))
                    .putExtra("name", mUserName)
                    .putExtra("money", "" + String.format("%.2f", mMoney))

            );

        } else if (mPayType.equals("J0")) {

            mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                    .putExtra("url", pay_url)
                    .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_JD")
                    ))
                    .putExtra("name", mUserName)
                    .putExtra("money", "" + String.format("%.2f", mMoney))

            );

        } else if (mPayType.equals("Y0")) {

            mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                    .putExtra("url", pay_url)
                    .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_YL")
                    ))
                    .putExtra("name", mUserName)
                    .putExtra("money", "" + String.format("%.2f", mMoney))

            );

        }

    }

    /**
     * Receives location fixes from mLocationClient and turns the first one into an order request.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Both fields are written before the client stops, so they hold the fix that triggered
            // the request.
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            // Stopping on the first callback turns the 1000 ms scan span into a single fix per
            // started client.
            mLocationClient.stop();
            // The coordinates are passed on directly; the fields only keep a copy.
            requestTongDao(mLatitude, mLongitude);
        }


    }

    private void initLocation() {
        // High accuracy, bd09ll coordinates, GPS on and a 1000 ms span; the listener stops the
        // client after one fix regardless of the span.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        // Applied before the listener is registered and before any start.
        mLocationClient.setLocOption(option);
    }

    /**
     * Builds one order request from the tapped channel and the fix, choosing the bean type and
     * presenter call by mPayType. Each branch skips the request and shows a toast when either
     * coordinate equals Double.MIN_VALUE.
     */
    @SuppressLint("WrongConstant")
    private void requestTongDao(double latitude, double longitude) {

        // 0 when the channel has no routing type; otherwise parsed with Integer.valueOf, which
        // needs a decimal string such as "27".
        int routingType = 0;
        if (!TextUtils.isEmpty(mRoutingType)) {
            routingType = Integer.valueOf(mRoutingType);
        }
        // -1 when the channel has no merchant pass or an empty pay class; otherwise the parsed pay
        // class.
        int payType = -1;
        if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getPayClass())
                ) {

            payType = Integer.valueOf(mDataBeanss.getMerchantPass().getPayClass());
        }
        // The quick-pay branch applies the same Double.MIN_VALUE check as the other branches.
        if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_kj_K0")))
                ) {
            // Card fields default to empty strings and take a value only when the card detail has
            // a non-empty one, so the presenter never receives null for them.
            String cardNo = "";
            String settleCardCode = "";
            String bankName = "";
            String branchBankCode = "";
            String phoneNo = "";
            if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                    cardNo = cardDetailBean.getCardNo();//card
                }
                if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                    settleCardCode = cardDetailBean.getBankCode();//bankNo
                }
                if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                    bankName = cardDetailBean.getBankName();//bankName
                }
                if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                    branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                }
                if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                    phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                }

            }

            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                // The quick-pay bean passes 3 where the other beans pass 1; latitude and longitude
                // go as default double text.
                KuaiJieOnBean kuaiJieOnBean = new KuaiJieOnBean("" + mMoney, mMerchantNo, payType, mPayType, 3, 4, "",
                        routingType, "" + latitude, "" + longitude);


                // The presenter's answer for this call comes back through kuaiJieReturn.
                mPresenter.kJWay(kuaiJieOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }
        } else if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx_Z0")))
                ) {

            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                String cardNo = "";
                String settleCardCode = "";
                String bankName = "";
                String branchBankCode = "";
                String phoneNo = "";
                if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                    TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                    if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                        cardNo = cardDetailBean.getCardNo();//card
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                        settleCardCode = cardDetailBean.getBankCode();//bankNo
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                        bankName = cardDetailBean.getBankName();//bankName
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                        branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                        phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                    }

                }
                // The presenter's answer for this call comes back through weiXinWayReturn.
                WeiXinOnBean weiXinOnBean = new WeiXinOnBean("" + mMoney, mMerchantNo, payType, mPayType, 1, 4, "",
                        routingType, "" + latitude, "" + longitude);
                mPresenter.weiXinWay(weiXinOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }
        } else if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_zfb_AO")))
                ) {

            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                // The bean is built before the card fields are read; the order has no effect
                // because the bean does not take them.
                ZfbOnBean zfbOnBean = new ZfbOnBean("" + mMoney, mMerchantNo, payType, mPayType, 1, 4, "",
                        routingType, "" + latitude, "" + longitude);
                String cardNo = "";
                String settleCardCode = "";
                String bankName = "";
                String branchBankCode = "";
                String phoneNo = "";
                if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                    TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                    if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                        cardNo = cardDetailBean.getCardNo();//card
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                        settleCardCode = cardDetailBean.getBankCode();//bankNo
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                        bankName = cardDetailBean.getBankName();//bankName
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                        branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                        phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                    }

                }
                mPresenter.zfbWay(zfbOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }

        } else if (mPayType.equals("J0")
                ) {

            // J0, Q0 and Y0 reuse ZfbOnBean and zfbWay, so their answers also come back through
            // zfbWayReturn, which picks the title by the same code.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                ZfbOnBean zfbOnBean = new ZfbOnBean("" + mMoney, mMerchantNo, payType, mPayType, 1, 4, "",
                        routingType, "" + latitude, "" + longitude);
                String cardNo = "";
                String settleCardCode = "";
                String bankName = "";
                String branchBankCode = "";
                String phoneNo = "";
                if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                    TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                    if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                        cardNo = cardDetailBean.getCardNo();//card
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                        settleCardCode = cardDetailBean.getBankCode();//bankNo
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                        bankName = cardDetailBean.getBankName();//bankName
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                        branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                        phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                    }

                }
                mPresenter.zfbWay(zfbOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }

        } else if (mPayType.equals("Q0")
                ) {

            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                ZfbOnBean zfbOnBean = new ZfbOnBean("" + mMoney, mMerchantNo, payType, mPayType, 1, 4, "",
                        routingType, "" + latitude, "" + longitude);
                String cardNo = "";
                String settleCardCode = "";
                String bankName = "";
                String branchBankCode = "";
                String phoneNo = "";
                if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                    TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                    if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                        cardNo = cardDetailBean.getCardNo();//card
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                        settleCardCode = cardDetailBean.getBankCode();//bankNo
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                        bankName = cardDetailBean.getBankName();//bankName
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                        branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                        phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                    }

                }
                mPresenter.zfbWay(zfbOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }

        } else if (mPayType.equals("Y0")
                ) {

            // When mPayType matches none of the codes, no request is sent and no message is shown.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                showToast("定位失败,请检查网络是否正常");
            } else {
                ZfbOnBean zfbOnBean = new ZfbOnBean("" + mMoney, mMerchantNo, payType, mPayType, 1, 4, "",
                        routingType, "" + latitude, "" + longitude);
                String cardNo = "";
                String settleCardCode = "";
                String bankName = "";
                String branchBankCode = "";
                String phoneNo = "";
                if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {

                    TongDaoOutBean.CardDetail cardDetailBean = mDataBeanss.getCardDetail();
                    if (!TextUtils.isEmpty(cardDetailBean.getCardNo())) {
                        cardNo = cardDetailBean.getCardNo();//card
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankCode())) {
                        settleCardCode = cardDetailBean.getBankCode();//bankNo
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBankName())) {
                        bankName = cardDetailBean.getBankName();//bankName
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getBranchCode())) {
                        branchBankCode = cardDetailBean.getBranchCode();//branchBankCode
                    }
                    if (!TextUtils.isEmpty(cardDetailBean.getPhoneNo())) {
                        phoneNo = cardDetailBean.getPhoneNo();//phoneNo
                    }

                }
                mPresenter.zfbWay(zfbOnBean, cardNo, settleCardCode, bankName, branchBankCode, phoneNo);
            }

        }
    }
}
