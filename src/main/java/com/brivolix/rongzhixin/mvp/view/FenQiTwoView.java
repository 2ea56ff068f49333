/*
 * Shows an order screen built from the extras of the launching Activity's intent. It computes the
 * fee, the net amount and the per-period amount into text views. Tapping the button checks
 * location permission and starts a Baidu location client. On the first fix, MyLocationListener
 * stops the client and calls requestTongDao. That method builds a KuaiJieOnBean from the channel
 * data, card details and coordinates, and hands it to the presenter. The presenter answers through
 * kuaiJieReturn, which opens WebViewNoActivity with the returned URL. obtainRootView must run
 * before any click, and setPresenter must be called before a fix arrives.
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
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.activity.WebViewNoActivity;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.FenQiTwoContract;
import com.brivolix.rongzhixin.mvp.presenter.FenQiTwoPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class FenQiTwoView extends BaseView implements FenQiTwoContract.View, View.OnClickListener {
    private View mView;
    private LayoutInflater mInflater;
    private FenQiTwoPresenter mPresenter;
    /**
     * Created in initData, so it stays null until obtainRootView has run; onClick and the listener
     * both rely on it.
     */
    public LocationClient mLocationClient = null;
    /**
     * Registered on mLocationClient in initData; its callback is what turns a location fix into an
     * order request.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private String mItemStr;
    /**
     * Only assigned here in the shown code, and requestTongDao sends a request only while it
     * equals FQ.
     */
    private String mPayType = "FQ";
    /**
     * Holds the last fix and stays 0.0 until the listener fires; the request takes its coordinates
     * from the callback arguments instead.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    public void setPresenter(FenQiTwoPresenter presenter) {
        mPresenter = presenter;
    }

    public FenQiTwoView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        // The layout is inflated by resource name through MResource; initView must run before
        // initData because initData writes into the text views initView looks up.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_fenqi_two"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mMoneyTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money"));
        mSxfTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "sxf_txt"));
        mRealMoneyTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "real_money"));
        mMoneyMonthTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money_month"));
        mQiXuTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "qs_txt"));
        mQiShuDetailTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "qishu_detail"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private double mExtraMoney;
    private double mRate;
    private double mMoney;
    private TongDaoOutBean.DataBean mDataBeanss;
    private Gson mGson = new Gson();
    private TextView mMoneyTxt;
    private TextView mSxfTxt;
    private TextView mRealMoneyTxt;
    private TextView mQiXuTxt;
    private TextView mMoneyMonthTxt;
    private TextView mQiShuDetailTxt;
    /**
     * Each intent extra falls back to 0 or null when absent; views tied to a missing or unusable
     * value keep their layout text.
     */
    private void initData() {
        //总金额
        mMoney = ((Activity) mContext).getIntent().getDoubleExtra("money", 0);
        //费率
        mRate = ((Activity) mContext).getIntent().getDoubleExtra("rate", 0);
        //额外手续费
        mExtraMoney = ((Activity) mContext).getIntent().getDoubleExtra("extra_money", 0);
        mDataBeanss = (TongDaoOutBean.DataBean) ((Activity) mContext).getIntent().getSerializableExtra("data");
        mItemStr = ((Activity) mContext).getIntent().getStringExtra("itemStr");
        //期数
        String numberStr = ((Activity) mContext).getIntent().getStringExtra("number");
        //总额
        mMoneyTxt.setText("" + mMoney);
        double sxf = 0;
        // The fee is a percentage of the total plus a fixed extra: money 1000, rate 0.6 and extra
        // 2 give 1000*0.6*0.01+2 = 8.00. When both rate and extra are 0, sxf stays 0 and the fee
        // view is not touched.
        if (mRate > 0 || mExtraMoney > 0) {
            sxf = mMoney * mRate * 0.01 + mExtraMoney;
            mSxfTxt.setText(String.format("%.2f",sxf));
        }
        // In that example the net is 1000 - 8 = 992.00; a net of zero or less leaves the view
        // unchanged.
        double real = mMoney - sxf;
        if (real > 0) {
            mRealMoneyTxt.setText(String.format("%.2f",real));
        }

        if (!TextUtils.isEmpty(numberStr)) {
            // The period text is split on the full-width semicolon, and only the first segment is
            // used.
            String[] remark = numberStr.split("；");
            if (remark != null && remark.length > 0) {
                if (!TextUtils.isEmpty(remark[0])) {
                    String title = remark[0];
                    // Everything from the last | and then from the last full-width bracket is
                    // dropped, and the text before the first 期 is taken as the count: 12期（x）|y
                    // becomes 12期（x）, then 12期, then 12.
                    if (title.contains("|")) {
                        title = title.substring(0, title.lastIndexOf("|"));
                    }
                    if (title.contains("（")) {
                        title = title.substring(0, title.lastIndexOf("（"));
                    }
                    String number = title.substring(0, title.indexOf("期"));
                    if (!TextUtils.isEmpty(number)) {
                        try {
                            double monthMoney=0;
                            int myNumber = Integer.parseInt(number);
                            if (myNumber > 0) {
                                // Each period gets an even split of the total, so 1000 / 12 shows
                                // 83.33; a count of 0 or less fills none of the three period
                                // views.
                                monthMoney = mMoney / myNumber;
                                mQiXuTxt.setText("" + myNumber);
                                mQiShuDetailTxt.setText("计划配置：" + myNumber + "期");
                                mMoneyMonthTxt.setText(String.format("%.2f",monthMoney));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The client is built on the application context, and its options are set before the
        // listener is registered and before onClick can start it.
        mLocationClient = new LocationClient(App.getContext());
        initLocation();
        mLocationClient.registerLocationListener(myListener);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes arrive in bd09ll, Baidu's latitude/longitude system, and GPS is allowed in
        // high-accuracy mode.
        option.setCoorType("bd09ll");
        // A 1000 ms scan span makes the client locate repeatedly until the listener stops it.
        int span = 1000;
        option.setScanSpan(span);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        mLocationClient.setLocOption(option);
    }

    @SuppressLint("WrongConstant")
    private void requestTongDao(double latitude, double longitude) {
        // These defaults are sent when the channel data or its merchant pass is missing, or when a
        // field is empty: routing 0 and pay class -1.
        int routingType = 0;
        int payType = -1;
        if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null) {
            String theRoutingType;
            TongDaoOutBean.MerchantPassBean merchantPass = mDataBeanss.getMerchantPass();
            theRoutingType = merchantPass.getRoutingType();
            if (!TextUtils.isEmpty(theRoutingType)) {
                routingType = Integer.valueOf(theRoutingType);
            }
            if (!TextUtils.isEmpty(mDataBeanss.getMerchantPass().getPayClass())) {
                payType = Integer.valueOf(merchantPass.getPayClass());
            }
        }

        if (mPayType.equals("FQ")) {
            String cardNo = "";
            String settleCardCode = "";
            String bankName = "";
            String branchBankCode = "";
            String phoneNo = "";
            // Each card field falls back to an empty string on its own, so a partly filled card
            // detail still produces a request.
            if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                TongDaoOutBean.CardDetail cardDetail = mDataBeanss.getCardDetail();
                if (!TextUtils.isEmpty(cardDetail.getCardNo())) {
                    cardNo = cardDetail.getCardNo();
                }
                if (!TextUtils.isEmpty(cardDetail.getBankCode())) {
                    settleCardCode = cardDetail.getBankCode();
                }
                if (!TextUtils.isEmpty(cardDetail.getBankName())) {
                    bankName = cardDetail.getBankName();
                }
                if (!TextUtils.isEmpty(cardDetail.getBranchCode())) {
                    branchBankCode = cardDetail.getBranchCode();
                }
                if (!TextUtils.isEmpty(cardDetail.getPhoneNo())) {
                    phoneNo = cardDetail.getPhoneNo();
                }
            }
            // WholeConfig.mLoginBean is dereferenced without a null check, so a login must already
            // be stored; with no merchant on it, no request is sent.
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
                String mMerchantNo = merchant.getMerchantNo();
                // The total and coordinates are sent as text built from doubles, for example
                // 1000.0; the card fields and mItemStr go to the presenter next to the bean.
                mPresenter.kJWay(new KuaiJieOnBean("" + mMoney, mMerchantNo, payType, mPayType, 3, 4, "",
                        routingType, "" + latitude, "" + longitude), cardNo, settleCardCode, bankName, branchBankCode, phoneNo, mItemStr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int myId = v.getId();
        // MResource returns ids at run time, so the click id is compared with if rather than
        // switch case labels.
        if (myId == MResource.getIdByName(mContext, "id", "btn")) {
            // Locating starts only if fine or coarse location is already granted; otherwise both
            // are requested with code 10000, and this call starts nothing.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10000);
            } else {
                mLocationClient.start();
            }
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The fix is cached, and the client is stopped before the request so that later scans
            // do not trigger another one.
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            mLocationClient.stop();
            requestTongDao(mLatitude, mLongitude);
        }
    }

    @Override
    public void kuaiJieReturn(String outTradeNo, String pay_url) {
        // The success toast appears before either branch opens the payment page.
        showToast("下单成功");
        // An outTradeNo of exactly html also sets the html extra to true; any other value,
        // including null, opens the same page without it.
        if (!TextUtils.isEmpty(outTradeNo) && outTradeNo.equals("html")) {
            Intent intent = new Intent(mContext, WebViewNoActivity.class);
            String TopTitle = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")) + "-快捷支付";
            intent.putExtra("TopTitle", TopTitle);
            // A missing pay_url is passed on as an empty string, not null.
            String url = "";
            if (!TextUtils.isEmpty(pay_url)) {
                url = pay_url;
            }
            intent.putExtra("url", url);
            intent.putExtra("save_type", 0);
            intent.putExtra("share_type", 0);
            intent.putExtra("html", true);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WebViewNoActivity.class);
            String TopTitle = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")) + "-快捷支付";
            intent.putExtra("TopTitle", TopTitle);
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
}
