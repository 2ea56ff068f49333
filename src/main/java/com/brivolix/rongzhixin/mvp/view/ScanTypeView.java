/*
 * Shows the list of payment methods offered for the incoming "payType" and sends the user on to
 * payment or merchant enrollment when one is tapped. At startup it loads the ID-card image URLs
 * from the login data into three fields, checks the phone and location permissions, and asks the
 * presenter for the method list; getPayTypeSuccess fills the shared list behind the adapter.
 * Tapping routing type 3001 or 3002 asks the presenter for the merchant's enrollment status, and
 * the result in getMechantStatusOk leads to PayActivity, a status query, a new enrollment request
 * or a merchant-number lookup. The later presenter callbacks continue this chain: searching,
 * submitting, saving the result and finally opening PayActivity.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.ScanTypeAdapter;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.activity.LaKaLaPayActivity;
import com.brivolix.rongzhixin.bean.JinJianOutBean;
import com.brivolix.rongzhixin.bean.LklJinJianOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.view.PayActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ScanTypeContract;
import com.brivolix.rongzhixin.mvp.presenter.ScanTypePresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScanTypeView extends BaseView implements ScanTypeContract.View {

    /**
     * Root view inflated by obtainRootView; initView and initData look their widgets up inside it,
     * so it must be set before either runs.
     */
    private View mView;
    private LayoutInflater mInflater;
    private PullToRefreshListView mListView;

    //更新时间
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Time of the last refresh as HH:mm:ss, shown by CommonUtils.initListView and replaced on
     * every pull-down.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));

    /**
     * The one list instance that the adapter is built on; getPayTypeSuccess clears and refills it
     * instead of replacing it, and the click handler reads rows from it.
     */
    private List<MposOutBean.DataBean> mListUse = new ArrayList<>();
    private ScanTypeAdapter mAdapter;
    private ScanTypePresenter mPresenter;
    /**
     * Payment type from the "payType" intent extra; it stays "" when the extra is missing, and the
     * payment-type request then sends "".
     */
    private String mType = "";
    private Gson mGson = new Gson();

    //图片地址
    private ArrayList<String> mImagUrlList = new ArrayList<>();
    private String mFontImg;//身份证正面
    private String mBackImg;//身份证反面
    private String mHandImg;//手持证
    /**
     * Reset to false by each syxRequest call and set to true there only when the hand-held image
     * could be fetched only from the syx_photo_host resource; while true, the front and back
     * images come from that same host.
     */
    private boolean mIsOldUrl = false;//初始的地址

    public ScanTypeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public void setPresenter(ScanTypePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // The layout is found by resource name through MResource and inflated with no parent;
        // initView must come before initData because the listeners are set on mListView.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_scantype"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
    }

    /**
     * Image URLs are resolved first, so the image fields are filled before any enrollment request
     * can read them.
     */
    private void initData() {
        //初始化图片url
        getCardImags();

        //初始化导音SDK
        String type = ((Activity) mContext).getIntent().getStringExtra("payType");
        if (!TextUtils.isEmpty(type)) {
            mType = type;

            // The SDK is set up only when all three permissions are already granted; otherwise
            // setup waits for onRequestPermissionsResult, which looks for request code 1.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //请求权限，给权限赋予结果的回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            } else {
                // Only payType "MP" sets up the pay SDK; other types skip it.
                if (mType.equals("MP")) {
                    App.getInstance();
                    App.initPaySdk();
                }
            }
        }

        //获取支付方式
        PayTypeOnBean bean = new PayTypeOnBean(mType, 1, APPConfig.AgentID);
        mPresenter.getPayType(bean, mListView);

        //下拉刷新
        CommonUtils.initListView(mListView, mLastUpdateTime);
        // Only pull-down is enabled, so onPullUpToRefresh is never triggered and stays empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                //获取支付方式列表
                PayTypeOnBean bean = new PayTypeOnBean(mType, 1, APPConfig.AgentID);
                mPresenter.getPayType(bean, mListView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so data rows start at
                // 1 and map to index position - 1. For example, position 1 reads mListUse.get(0),
                // and position 0 is ignored.
                if (mListUse.size() >= position) {
                    if (position > 0) {
                        MposOutBean.DataBean dataBean = mListUse.get(position - 1);
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.getRoutingType())) {
                            String type = dataBean.getRoutingType();
                            // Routing type 3000 opens LaKaLaPayActivity directly; 3001 and 3002
                            // first need a merchant number from the login data and then ask for
                            // the merchant's status, with the type passed along so
                            // getMechantStatusOk can branch on it.
                            if (type.equals("3000")) {
                                mContext.startActivity(new Intent(mContext, LaKaLaPayActivity.class));
                            }
                            else if (type.equals("3001")) {
                                //查询商户进件状态
                                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                                    LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                                    // If the merchant number is empty, the tap does nothing and
                                    // shows no message.
                                    if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                                        StatusOnBean statusOnBean = new StatusOnBean(bean.getMerchantNo(), type);
                                        mPresenter.getMechantStatus(statusOnBean, type);
                                    }
                                }
                            }
                            else if (type.equals("3002")) {
                                //查询商户进件状态
                                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                                    LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                                    if (!TextUtils.isEmpty(bean.getMerchantNo())) {
                                        StatusOnBean statusOnBean = new StatusOnBean(bean.getMerchantNo(), type);
                                        mPresenter.getMechantStatus(statusOnBean, type);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the answer to the request made in initData; it is expected to be called for that
     * request, with request code 1.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // The results follow the order of the request (phone state, fine location, coarse
            // location), so all three must be granted; fewer than three results count as denied.
            if (grantResults.length > 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED)) {

                //初始化导音支付SDK
                if (mType.equals("MP")) {
                    App.getInstance();
                    App.initPaySdk();
                }
            } else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //证件图片URl
    private void getCardImags() {
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getImagelistUrl() != null) {
                //图片URL
                mImagUrlList = WholeConfig.mLoginBean.getImagelistUrl();

                //移除不正确的地址
                if (mImagUrlList != null && mImagUrlList.size() > 0) {
                    for (int i = 0; i < mImagUrlList.size(); i++) {
                        String imgUrl = mImagUrlList.get(i);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            if (imgUrl.length() >= 6) {
                                // Takes the two characters before the last four. For "a_1.jpg"
                                // (length 7) this is substring(1, 3) = "_1", so the entry stays;
                                // for "a11.jpg" it is "11", so the entry is removed.
                                String type = imgUrl.substring(imgUrl.length() - 6, imgUrl.length() - 4);
                                if (!TextUtils.isEmpty(type)) {
                                    if (!type.contains("_")) {
                                        mImagUrlList.remove(mImagUrlList.get(i));
                                        // The index steps back after a removal so the element that
                                        // moved into slot i is checked too.
                                        i--;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //初始化图片
        initImage();
    }

    //初始化图片地址
    private void initImage() {
        for (int i = 0; i < mImagUrlList.size(); i++) {
            String url = mImagUrlList.get(i);
            // Entries shorter than five characters have no key position and are left in place.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                continue;
            }
            String urlChange = url;
            String key = url.substring(url.length() - 5, url.length() - 4);

            //移除相同的地址
            for (int j = 0; j < mImagUrlList.size(); j++) {
                if (i != j) {
                    String urlItem = mImagUrlList.get(j);
                    if (TextUtils.isEmpty(urlItem) || urlItem.length() < 5) {
                        continue;
                    }
                    String keyItem = urlItem.substring(urlItem.length() - 5, urlItem.length() - 4);
                    if (keyItem.equals(key)) {
                        mImagUrlList.remove(j);
                        // Removing an entry before i shifts the current element down, so i is
                        // lowered to keep pointing at it; j is lowered so the entry that moved
                        // into slot j is checked.
                        if (j < i) {
                            i--;
                        }
                        j--;
                    }
                }
            }

            //给图片赋值
            switch (key) {
                case "1":
                    if (!TextUtils.isEmpty(urlChange)) {
                        mFontImg = urlChange;
                    }
                    break;
                case "2":
                    if (!TextUtils.isEmpty(urlChange)) {
                        mBackImg = urlChange;
                    }
                    break;
                case "3":
                    if (!TextUtils.isEmpty(urlChange)) {
                        mHandImg = urlChange;
                    }
                    break;
                case "4":
                    if (!TextUtils.isEmpty(urlChange)) {}
                    break;
            }
        }
    }

    //导音宝请求进件
    private void syxRequest() {
        mIsOldUrl = false;
        showLoadingView();
        showToast("进件中，请稍等...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = "1.1";
                String method = "linkea.outsidePortal.membersync";
                String access_token = "";
                String app_key = "YOUR_APP_KEY";
                String time = CommonUtils.getSystemSecond();
                String format = "json";
                String sign;
                String bank_name = "";
                String debit_bank_no = "";
                String callback_url = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "syx_callback"));
                String debit_card_no = "";
                String id_card = "";
                String member_name = "";
                String member_no = "";
                // A random six-digit password, zero-padded; nextInt returning 4271 gives "004271".
                String password = String.format("%06d", new SecureRandom().nextInt(1000000));
                String pos_card_img;
                String neg_card_img;
                String hand_card_img = "";
                final String appSecret = "YOUR_APP_SECRET";
                String sign_method = "md5";

                //手持证
                if (!TextUtils.isEmpty(UrlConfig.PHOTO_URI)) {
                    if (!TextUtils.isEmpty(mHandImg)) {
                        hand_card_img = CommonUtils.getUrlImage(UrlConfig.PHOTO_URI + mHandImg);
                    }
                }
                if (TextUtils.isEmpty(hand_card_img)) {
                    hand_card_img = CommonUtils.getUrlImage(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "syx_photo_host")) + mHandImg);
                    if (!TextUtils.isEmpty(hand_card_img)) {
                        mIsOldUrl = true;
                    }
                }

                //正面--老版本地址要许换成平台地址
                if (mIsOldUrl || TextUtils.isEmpty(UrlConfig.PHOTO_URI) || TextUtils.isEmpty(mFontImg)) {
                    pos_card_img = CommonUtils.getUrlImage(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "syx_photo_host")) + mFontImg);
                } else {
                    pos_card_img = CommonUtils.getUrlImage(UrlConfig.PHOTO_URI + mFontImg);
                }

                //反面
                if (mIsOldUrl || TextUtils.isEmpty(UrlConfig.PHOTO_URI) || TextUtils.isEmpty(mBackImg)) {
                    neg_card_img = CommonUtils.getUrlImage(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "syx_photo_host")) + mBackImg);
                } else {
                    neg_card_img = CommonUtils.getUrlImage(UrlConfig.PHOTO_URI + mBackImg);
                }

                //银行卡信息
                if (WholeConfig.mLoginBean != null) {
                    if (WholeConfig.mLoginBean.getMerchant() != null) {
                        LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                        if (!TextUtils.isEmpty(merchantBean.getPhoneNumber())) {
                            member_no = merchantBean.getPhoneNumber();
                        }
                        if (!TextUtils.isEmpty(merchantBean.getIDCardNo())) {
                            id_card = merchantBean.getIDCardNo();
                        }
                    }
                    if (WholeConfig.mLoginBean.getBank_toal_code() != null) {
                        LoginOutBean.BankToalCodeBean toalCodeBean = WholeConfig.mLoginBean.getBank_toal_code();
                        if (!TextUtils.isEmpty(toalCodeBean.getBankname())) {
                            bank_name = toalCodeBean.getBankname();
                        }
                    }
                    if (WholeConfig.mLoginBean.getBankInfo() != null) {
                        LoginOutBean.BankInfoBean bankInfoBean = WholeConfig.mLoginBean.getBankInfo();
                        if (!TextUtils.isEmpty(bankInfoBean.getCardNo())) {
                            debit_card_no = bankInfoBean.getCardNo();
                        }
                        if (!TextUtils.isEmpty(bankInfoBean.getPeopleName())) {
                            member_name = bankInfoBean.getPeopleName();
                        }
                        if (!TextUtils.isEmpty(bankInfoBean.getBranchBankCode())) {
                            debit_bank_no = bankInfoBean.getBranchBankCode();
                        }
                    }
                }

                //商户地址
                String baseUrl = mContext.getResources().getString(MResource
                        .getIdByName(mContext, "string", "syx1"));

                //签名串
                String endStr = appSecret + "access_token" + access_token + "app_key" + app_key + "callback_url"
                        + callback_url + "debit_bank_name" + bank_name + "debit_bank_no" + debit_bank_no + "debit_card_no"
                        + debit_card_no + "format" + format + "id_card" + id_card + "member_name" + member_name +
                        "member_no" + member_no + "method" + method + "password" + password + "sign_method" + sign_method
                        + "store" + "timestamp" + time + "v" + version + appSecret;
                sign = CommonUtils.md5(endStr).toUpperCase();

                //商户进件请求参数
                SybOnBean onBean = new SybOnBean(sign, "", app_key, callback_url, bank_name, debit_bank_no,
                        debit_card_no, format, hand_card_img, id_card, member_name, member_no, method, neg_card_img,
                        password, pos_card_img, sign_method, access_token, time, version);
                //商户进件
                mPresenter.sybJinJian(baseUrl, onBean);
            }
        }).start();
    }

    @Override
    public void getPayTypeSuccess(List<MposOutBean.DataBean> list) {
        mListUse.clear();
        if (list != null && list.size() > 0) {
            mListUse.addAll(list);
        }
        if (mAdapter == null) {
            mAdapter = new ScanTypeAdapter(mListUse, mContext);
            mListView.setAdapter(mAdapter);
        }
        else {
            mAdapter.setData(mListUse);
        }
    }

    /**
     * Builds the enrollment request for the other channel: the fields come from the login data,
     * the JSON is passed through encrypt128 with a key and IV from resources, and the result is
     * signed and sent to the lakala_jinjian address.
     */
    private void jinJian() {
        String time = CommonUtils.getSystemTime();
        String shortName = "";
        String merchantName = "";
        String legalPersonTel = "";
        String timestamp = "";
        String callbackUrl = "com.newland.tocashierdemo.action";
        String storeName = "";
        String licenseId = "";
        String accNo = "";
        String swiftNo = "";
        String notifyUrl = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "lakala_register_notify"));

        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                String merchantNo = merchantBean.getMerchantNo();
                if (!TextUtils.isEmpty(merchantNo) && !TextUtils.isEmpty(time)) {
                    // The short name joins merchant number, time and "order", then upper-cases
                    // them; merchant "m100" with time "0930" gives "M1000930ORDER". If either part
                    // is empty, it stays "".
                    shortName = merchantNo + time + "order";
                }
                shortName = shortName.toUpperCase();
                if (!TextUtils.isEmpty(merchantBean.getName())) {
                    merchantName = merchantBean.getName();
                    storeName = merchantName + "商超";
                }
                if (!TextUtils.isEmpty(merchantBean.getPhoneNumber())) {
                    legalPersonTel = merchantBean.getPhoneNumber();
                }
                if (!TextUtils.isEmpty(merchantBean.getIDCardNo())) {
                    licenseId = merchantBean.getIDCardNo();
                }
            }
            if (WholeConfig.mLoginBean.getBankInfo() != null) {
                LoginOutBean.BankInfoBean bankInfoBean = WholeConfig.mLoginBean.getBankInfo();
                if (!TextUtils.isEmpty(bankInfoBean.getCardNo())) {
                    accNo = bankInfoBean.getCardNo();
                }
                if (!TextUtils.isEmpty(bankInfoBean.getBranchBankCode())) {
                    swiftNo = bankInfoBean.getBranchBankCode();
                }
            }
        }

        //请求参数
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The timestamp has 14 digits in yyyyMMddHHmmss form; the date is formatted twice, once
        // for the check and once for the value.
        if (!TextUtils.isEmpty(format.format(new Date()))) {
            timestamp = format.format(new Date());
        }

        try {
            LklJinJianOnBean bean = new LklJinJianOnBean(shortName, merchantName, legalPersonTel, timestamp,
                    callbackUrl, storeName, storeName, storeName, merchantName, licenseId, accNo, swiftNo,
                    merchantName, licenseId, notifyUrl, "");
            String str = mGson.toJson(bean);
            //去掉多余的空格
            str = str.replaceAll(" ", "");
            //去掉多于的回车
            str = str.replaceAll("\n", "");

            try {
                String business_Key = mContext.getResources().getString(MResource
                        .getIdByName(mContext, "string", "lakala_aes_key"));
                String business_Iv = mContext.getResources().getString(MResource.
                        getIdByName(mContext, "string", "lakala_aes_iv"));
                if (!TextUtils.isEmpty(str)) {
                    str = CommonUtils.encrypt128(str, business_Key, business_Iv);
                }

                //签名串
                String agentNo = "YOUR_AGENT_NO";
                String service = "LklMPos";
                String ver = "1.0";
                String signature;

                // "@" holds the place of the encrypted parameters, swapped in below; the key and
                // IV are appended after "&key=" with no separator between them. The MD5 of the
                // whole string, upper-cased, is the signature.
                String finalStr = "agentNo=" + agentNo + "&params=@&service=" + service + "&ver=" + ver + "&key="
                        + business_Key + business_Iv;
                finalStr = finalStr.replace("@", str);
                signature = CommonUtils.md5(finalStr).toUpperCase();

                //商户地址
                String pathUrl = mContext.getResources().getString(MResource
                        .getIdByName(mContext, "string", "lakala_jinjian"));

                //拉卡拉进件
                mPresenter.jinJian(pathUrl, signature, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求导音宝查询商户进件
    private void searchJinJian() {
        String version = "1.1";
        String method = "linkea.outsidePortal.queryMemberSdkIncomResult";
        String app_secret = "YOUR_APP_SECRET";
        String access_token = "";
        String timestamp = CommonUtils.getSystemSecond();
        String format = "json";
        String sign;
        String app_key = "YOUR_APP_KEY";
        String sign_method = "md5";
        String member_no = "";
        String baseUrl;

        //商户号
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
                    member_no = bean.getPhoneNumber();
                }
            }
        }
        //商户地址
        baseUrl = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "syx1"));

        //签名串
        String endStr = app_secret + "access_token" + access_token + "app_key" + app_key + "format" + format + "member_no"
                + member_no + "method" + method + "sign_method" + sign_method + "timestamp" + timestamp + "v" + version
                + app_secret;
        sign = CommonUtils.md5(endStr).toUpperCase();

        SearchSybOnBean searchSybOnBean = new SearchSybOnBean(version, method, timestamp, format, app_key,
                sign_method, access_token, sign, member_no);

        //商户信息查询
        mPresenter.sybJinJianSearch(baseUrl, searchSybOnBean, 1);
    }

    @Override
    public void getMechantStatusOk(JinJianOutBean bean, String type) {
        if (!TextUtils.isEmpty(type)) {
            if ("3001".equals(type)) {
                if (bean != null) {
                    String status = "";
                    if (!TextUtils.isEmpty(bean.getSTATUS())) {
                        status = bean.getSTATUS();
                    }
                    // For 3001, status "0" or a failed lookup (null bean) leads to an enrollment
                    // search; any other status, including an empty one, opens PayActivity with
                    // channel 3001.
                    if ("0".equals(status)) {
                        //进件审核中，查询商户信息
                        searchJinJian();
                    }
                    else {
                        //进入支付界面
                        mContext.startActivity(new Intent(mContext, PayActivity.class)
                                .putExtra("TRANS_TYPE", "MP").putExtra("channel", "3001"));
                    }
                }
                else {
                    //进件查询失败,定为没有进件
                    searchJinJian();
                }
            }
            else if ("3002".equals(type)) {
                if (bean != null) {
                    String status = "";
                    if (!TextUtils.isEmpty(bean.getSTATUS())) {
                        status = bean.getSTATUS();
                    }
                    // For 3002, status "0" only shows a message; any other status passes the
                    // returned third-party merchant number on, and an empty number ends in the
                    // failure toast there.
                    if ("0".equals(status)) {
                        showToast("进件审核中...");
                    }
                    else {
                        //需要获取商户号
                        String str = "";
                        if (!TextUtils.isEmpty(bean.getTHRID_MCHT_NO())) {
                            str = bean.getTHRID_MCHT_NO();
                        }
                        shouShuaJinJIanSuccess(str);
                    }
                }
                else {
                    //获取商户号
                    if (WholeConfig.mLoginBean != null) {
                        if (WholeConfig.mLoginBean.getMerchant() != null) {
                            LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                            if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
                                mPresenter.shouShuaJinJIan("3002", merchantBean.getMerchantNo());
                            }
                            else {
                                showToast("商户号获取失败");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void sybJinJianSearchYes(String token, String user_id, int type) {
        String status;//进件状态
        String pro = "1";
        String mer_code = "";//商户号
        String send_with_auth_code = "";//第三方商户号（手机号）
        String type1 = "3001";//渠道类型

        //传本商户信息
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
                    mer_code = merchantBean.getMerchantNo();
                }
                if (!TextUtils.isEmpty(merchantBean.getPhoneNumber())) {
                    send_with_auth_code = merchantBean.getPhoneNumber();
                }
            }
        }

        //保存进件信息并跳转至支付
        //status表示进件状态，type表示渠道
        if (type == 1) {
            status = "1";
        }
        else {
            status = "0";
        }
        SaveJinJianOnBean bean = new SaveJinJianOnBean(pro, status, type1, token, send_with_auth_code, mer_code);
        mPresenter.saveJinJianData(bean, 2);
    }

    @Override
    public void sybJinJianSearchNo() {
        //还未进件，请求导音宝商户进件
        syxRequest();
    }

    @Override
    public void saveJinJianDataSuccess() {
        //进件保存信息成功，跳转至支付界面
        mContext.startActivity(new Intent(mContext, PayActivity.class)
                .putExtra("TRANS_TYPE", "MP").putExtra("channel", "3001"));
    }

    @Override
    public void commitInfoSuccess(String token, String user_id) {
        String status = "0";//进件状态
        String pro = "1";
        String mer_code = "";//商户号
        String send_with_auth_code = "";//第三方商户号（手机号）
        String type = "3001";//渠道类型

        //传本商户信息
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
                    mer_code = merchantBean.getMerchantNo();
                }
                if (!TextUtils.isEmpty(merchantBean.getPhoneNumber())) {
                    send_with_auth_code = merchantBean.getPhoneNumber();
                }
            }
        }

        //保存进件信息并跳转至支付
        //status表示进件状态，type表示渠道
        SaveJinJianOnBean bean = new SaveJinJianOnBean(pro, status, type, token, send_with_auth_code, mer_code);
        mPresenter.saveJinJianData(bean, 1);
    }

    @Override
    public void shouShuaJinJIanSuccess(String str) {
        if (TextUtils.isEmpty(str)) {
            showToast("pys:获取商户号失败");
        }
        else {
            WholeConfig.ShangHuNo = str;
            mContext.startActivity(new Intent(mContext, PayActivity.class)
                    .putExtra("TRANS_TYPE", "MP").putExtra("channel", "3002"));
        }
    }

}
