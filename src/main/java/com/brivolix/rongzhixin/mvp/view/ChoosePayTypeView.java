/*
 * Drives a payment screen that lists a merchant's payment channels, takes an amount and, for card
 * payments, a chosen credit card, then places the order once a location fix arrives. initData
 * reads the logged-in merchant from WholeConfig.mLoginBean and asks the presenter for the channel
 * list, and also for the card list when the type is K0 or FQ; getTongDaoSuccess and
 * getCardListSuccess turn the replies into rows. Tapping a channel runs clikTongDao, which
 * validates the amount and starts the LocationClient; MyLocationListener stops it and calls
 * requestTongDao, which branches on mPayType to open a follow-up screen or call one of the
 * presenter's order methods. The order replies come back through kuaiJieReturn, weiXinWayReturn
 * and zfbWayReturn, which read mMoney, mPayType and mRoutingType as the last tap left them.
 * setmPresenter has to be called before obtainRootView, since initData uses the presenter straight
 * away.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.AddCardActivity;
import com.brivolix.rongzhixin.activity.FenQiTwoActivity;
import com.brivolix.rongzhixin.activity.KuaiJieActivity;
import com.brivolix.rongzhixin.activity.QRCodeActivtiy;
import com.brivolix.rongzhixin.activity.WebViewNoActivity;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ChoosePayTypeContract;
import com.brivolix.rongzhixin.mvp.presenter.ChoosePayTypePresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DeviceUuidFactory;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

/**
 * Implements the contract's view callbacks and keeps the chosen channel, amount and card in
 * fields, because a tap, the location fix and the order reply arrive as separate calls that all
 * read the same state.
 */
public class ChoosePayTypeView extends BaseView implements ChoosePayTypeContract.View {
    /**
     * Root inflated by obtainRootView; every lookup in initView searches inside it, so it must be
     * set before initView runs.
     */
    private View mView;
    private ChoosePayTypePresenter mPresenter;
    /**
     * mLinear holds the credit card rows that addLayout rebuilds from scratch on each call;
     * mLinear2 holds the channel rows rebuilt by getTongDaoSuccess.
     */
    private LinearLayout mLinear, mLinear2;
    /**
     * Scrolled back to the top after the card list collapses, so the chosen card is in view again.
     */
    private ScrollView mScrollView;
    /**
     * Shows the settlement card line built in initData, with the tail digits in a different
     * colour.
     */
    private TextView mCardNo;
    /**
     * Amount entry; it is read only when a channel row is tapped, not while typing.
     */
    private EditText mMoneyEt;
    /**
     * Visible only when no card of the wanted type exists; hidden for every pay type other than K0
     * and FQ. Tapping it opens AddCardActivity.
     */
    private LinearLayout mChooseCardLay;
    /**
     * mBankNo is the logged-in merchant's settlement card number; mCard holds its last four
     * characters, or stays null when the number is empty or shorter than four.
     */
    private String mBankNo, mCard;//银行卡号
    /**
     * Card type filter: getCardListSuccess keeps only items whose getCardType() equals this value,
     * and addLayout picks the _cx icon when it is 1 and the _xy icon otherwise. This class assigns
     * it only here, with 2, so the _xy icons are the ones drawn.
     */
    private int mCheckState = 2;//卡类型
    /**
     * Merchant ID from the login data, sent as a string inside CarDetailOnBean whenever the card
     * list is requested, at start and after returning from AddCardActivity.
     */
    private int mMerchantId;//商户id
    /**
     * Channel from the most recent tap, assigned in clikTongDao before its checks run;
     * requestTongDao reads its merchant pass and card detail to build the order.
     */
    private TongDaoOutBean.DataBean mDataBeanss;
    /**
     * Amount parsed in clikTongDao. Order beans receive it through string concatenation, so 100
     * becomes "100.0", while the pay code screens format it with two decimals, giving "100.00".
     */
    private double mMoney;//金额
    /**
     * mMerchantNo comes from the login data and goes out with every order; mRoutingType comes from
     * the tapped channel, is parsed to an int for the order bean and is compared with "27" in
     * kuaiJieReturn.
     */
    private String mMerchantNo, mRoutingType;//商户编号 路由
    /**
     * Copy of the last non-empty channel reply; emptied when a reply holds no channels.
     */
    private ArrayList<TongDaoOutBean.DataBean> mListUse = new ArrayList<>();
    /**
     * mList holds the cards that passed the type filter, mListLin the cards drawn in the current
     * pass of addLayout, and mListOne the chosen card, of which only element 0 is ever read.
     */
    private ArrayList<CardOutBean.Item> mList = new ArrayList<>(), mListLin = new ArrayList<>(), mListOne = new ArrayList<>();
    /**
     * false draws only the chosen card plus an expand row; true draws every filtered card, an
     * add-card footer and a collapse row.
     */
    private boolean mIsExpande = false;//是否展开
    /**
     * Starts as the Activity's "type" extra and decides in initData whether the card list is
     * loaded at all.
     */
    private String mPayType;
    /**
     * Bounds of the tapped channel, copied from its merchant pass only when the channel's card
     * state is "2".
     */
    private double mMaxSelectMoney, mMinSelectMoney;

    /**
     * Serialises the chosen card to JSON for the "itemStr" value given to FenQiTwoActivity and to
     * kJWay.
     */
    private Gson mGson;
    /**
     * Built from mContext in the constructor; inflates the page and every row layout.
     */
    private LayoutInflater mInflater;

    /**
     * mContext is cast to Activity in initData, clikTongDao, getCardListSuccess and addLayout, so
     * the context given here has to be an Activity for those paths to work.
     */
    public ChoosePayTypeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
        mGson = new Gson();
    }

    /**
     * Must run before obtainRootView, because initData calls mPresenter.getTongDao and, for K0 and
     * FQ, mPresenter.getCardList during inflation.
     */
    public void setmPresenter(ChoosePayTypePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }


    /**
     * Inflates the page layout found by name and returns it. initView has to run before initData,
     * since initData writes into the views that initView looks up.
     */
    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "activity_choose_paytype"), null);
        initView();
        initData();
        return mView;
    }

    /**
     * Looks up each child view by name inside mView, which obtainRootView has just inflated.
     */
    private void initView() {
        mLinear = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "linear"));
        mCardNo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "bankno"));
        mChooseCardLay = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "choosecard_layout"));
        mLinear2 = (LinearLayout)ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "liner2"));
        mScrollView = (ScrollView)ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "scroll"));
        mMoneyEt = (EditText)ViewHelper.findView(mView, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "et_money"));

    }

    /**
     * Fills the settlement card line, chooses between loading cards and hiding the card chooser,
     * requests the channel list and prepares the location client. Location is not started here;
     * clikTongDao starts it after a tap passes its checks.
     */
    private void initData() {
        if (WholeConfig.mLoginBean != null) {
            // Each level of the login data is checked for null first, so missing bank info leaves
            // mBankNo null and mCard unset.
            if (WholeConfig.mLoginBean.getBankInfo() != null) {//银行卡号
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getBankInfo().getCardNo())) {
                    mBankNo = WholeConfig.mLoginBean.getBankInfo().getCardNo();
                }
            }
            // mUserName keeps its empty default unless the merchant has a name; it is later passed
            // as "name" to the pay code screen.
            if (WholeConfig.mLoginBean.getMerchant() != null) {//商户编号
                LoginOutBean.MerchantBean mBean = WholeConfig.mLoginBean.getMerchant();
                mMerchantNo = mBean.getMerchantNo();
                if (!TextUtils.isEmpty(mBean.getName())) {
                    mUserName = mBean.getName();
                }
            }
        }
        // Takes the last four characters, e.g. "1234567890123456" gives "3456"; a number of
        // exactly four characters is used whole.
        if (!TextUtils.isEmpty(mBankNo)&&mBankNo.length()>=4) {
            mCard = mBankNo.substring(mBankNo.length() - 4, mBankNo.length());
        }

        // With mCard "3456" the text is 到账银行卡(尾号3456), 13 characters long. Index 8 is the first
        // character after 尾号 and the end index 12 is the closing parenthesis, so the coloured
        // range covers the four digits.
        String text = "到账银行卡(尾号" + mCard+")";
        int startIndex = 8;
        int endIndex = text.length()-1;
        CommonUtils.setDifferentColorText(mContext, mCardNo, MResource.getIdByName(mContext, R.color.class.getSimpleName(), "color_bule"), startIndex, endIndex, text);
        //页面类型
        mPayType = ((Activity) mContext).getIntent().getStringExtra("type");

        // K0 and FQ pay with a credit card, so they load the merchant's cards; every other type
        // hides the card chooser and never fills mListOne.
        if (mPayType.equals("K0") || mPayType.equals("FQ")) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                mMerchantId = WholeConfig.mLoginBean.getMerchant().getID();
                CarDetailOnBean on = new CarDetailOnBean("" + mMerchantId);
                mPresenter.getCardList(on);
            }
        } else {
            mChooseCardLay.setVisibility(View.GONE);
        }

        //获取通道信息
        if (WholeConfig.mLoginBean != null) {
            // The channel list is requested only when a merchant number exists; without it no
            // channel rows are drawn and nothing on the page can reach clikTongDao, so no order
            // can start.
            if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                mPresenter.getTongDao(mPayType,0,merchantNo);
            }
        }
        // Created against App.getContext() rather than mContext, with options set by initLocation
        // before the listener is registered. start() is called only from clikTongDao, so no fix is
        // requested until a tapped channel passes its checks.
        mLocationClient = new LocationClient(App.getContext());     //声明LocationClient类
        initLocation();
        mLocationClient.registerLocationListener(myListener);       //注册监听函数
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        // High-accuracy mode with GPS enabled, returning coordinates in the bd09ll latitude and
        // longitude type.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        // A scan span of 1000 ms asks for repeated fixes one second apart; MyLocationListener
        // stops the client on the first fix it handles and turns that fix into an order request.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        mLocationClient.setLocOption(option);
    }


    /**
     * 请求通道
     */
    @SuppressLint("WrongConstant")
    private void requestTongDao(double Latitude, double longitude) {
        // routingType stays 0 when the tapped channel gave no routing type; a value such as "5"
        // becomes 5.
        int routingType = 0;
        if (!TextUtils.isEmpty(mRoutingType)) {
            routingType = Integer.valueOf(mRoutingType);
        }
        // payClass is -1 when the channel has no merchant pass or an empty pay class; otherwise
        // the string is parsed, so "2" becomes 2.
        int payClass = -1;
        if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getPayClass())) {
            payClass = Integer.valueOf(mDataBeanss.getMerchantPass().getPayClass());
        }
        // Card types need a chosen card; this check runs only after the location fix, so a user
        // with no card sees the toast once a fix has been delivered.
        if (mPayType.equals("K0") || mPayType.equals("FQ")) {
            if (mListOne.size() <= 0) {
                showToast("请选择一张信用卡");
            } else {
                // Only the first element of mListOne is used as the card for the order.
                CardOutBean.Item itemBean = mListOne.get(0);
                if (itemBean == null) {
                    showToast("获取信用卡信息失败，请重新选择信用卡重试");
                } else {
                    // FQ ignores the coordinates and hands off to FenQiTwoActivity; it still waits
                    // for a fix, because this method is reached only from the location listener.
                    if (mPayType.equals("FQ")) {
                        // Without a merchant pass the method returns early; the card detail check
                        // below then decides whether the screen opens.
                        if (mDataBeanss == null || mDataBeanss.getMerchantPass() == null) {
                            showToast("获取数据失败，请退出重试");
                            return;
                        }
                        // This second check needs the card detail as well; without it the same
                        // error toast shows and no screen opens.
                        if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                            TongDaoOutBean.MerchantPassBean mBean = mDataBeanss.getMerchantPass();
                            String itemStr = mGson.toJson(itemBean);
                            // Passes the amount as a double, the pass's discount as rate, its
                            // single-payment market value as extra_money, the full remark as
                            // number, the whole channel as data and the chosen card as JSON.
                            mContext.startActivity(new Intent(mContext, FenQiTwoActivity.class).putExtra("money", mMoney).putExtra("rate", mBean.getChannel_Discount()).
                                    putExtra("extra_money", mBean.getSinglePayMarket()).putExtra("number", mBean.getRemark()).putExtra("data", mDataBeanss).putExtra("itemStr",itemStr));
                        } else {
                            showToast("获取数据失败，请退出重试");
                        }
                    } else {
                        // A failed fix ends the K0 order here with a toast; nothing is sent to the
                        // presenter.
                        if (Latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                            showToast("定位失败,请检查网络是否正常");
                            return;
                        }
                        // mMerchantPassId is a field, so it is overwritten only when this channel
                        // has a non-empty pass ID.
                        if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                            mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                        }
                        String itemStr = mGson.toJson(itemBean);

                        // Settlement card fields default to empty strings, and each is replaced
                        // only by a non-empty value from the channel's card detail.
                        String cardNo = "";//结算卡号
                        String bankType = "";//银行编码
                        String bank = "";//银行名称
                        String bankSubbranch = "";//支行号
                        String phone = "";//手机号
                        if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                            TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                            if (!TextUtils.isEmpty(detail.getCardNo())) {
                                cardNo = detail.getCardNo();
                            }
                            if (!TextUtils.isEmpty(detail.getBankCode())) {
                                bankType = detail.getBankCode();
                            }
                            if (!TextUtils.isEmpty(detail.getBankName())) {
                                bank = detail.getBankName();
                            }
                            if (!TextUtils.isEmpty(detail.getBranchCode())) {
                                bankSubbranch = detail.getBranchCode();
                            }
                            if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                                phone = detail.getPhoneNo();
                            }
                        }
                        // getInstance is called for its effect and its result is dropped; the uuid
                        // read afterwards through the static getDeviceUuid is sent as the token.
                        DeviceUuidFactory.getInstance(mContext);
                        String token = DeviceUuidFactory.getDeviceUuid().toString();
                        // Amount and coordinates go in as strings built by concatenation, e.g. 100
                        // becomes "100.0". K0 passes 3 as the fifth argument where the other order
                        // branches pass 1; the 4 and the empty string are the same in every
                        // branch.
                        KuaiJieOnBean on = new KuaiJieOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 3, 4, "", routingType, "" + Latitude, "" + longitude);
                        // kuaiJieReturn is this view's handler for the quick-pay order result and
                        // chooses between the native page and the web view.
                        mPresenter.kJWay(on, cardNo, bankType, bank, bankSubbranch, phone, itemStr, token, mMerchantPassId);
                    }
                }
            }
        } else {
            // This type is matched against the home_wx_Z0 string resource rather than a literal,
            // so the resource value must equal the channel's pay type for the branch to run. A pay
            // type matching no branch in this chain does nothing and shows no message.
            if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_wx_Z0")))) {//微信
                // A coordinate equal to Double.MIN_VALUE counts as a failed fix; any other value,
                // including 0.0, is accepted. K0 above checks the coordinates the same way.
                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    // Same pass ID, card detail and bean pattern as K0, except that no card JSON
                    // or token is sent.
                    if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                        mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                    }
                    String cardNo = "";//结算卡号
                    String bankType = "";//银行编码
                    String bank = "";//银行名称
                    String bankSubbranch = "";//支行号
                    String phone = "";//手机号
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                        TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                        if (!TextUtils.isEmpty(detail.getCardNo())) {
                            cardNo = detail.getCardNo();
                        }
                        if (!TextUtils.isEmpty(detail.getBankCode())) {
                            bankType = detail.getBankCode();
                        }
                        if (!TextUtils.isEmpty(detail.getBankName())) {
                            bank = detail.getBankName();
                        }
                        if (!TextUtils.isEmpty(detail.getBranchCode())) {
                            bankSubbranch = detail.getBranchCode();
                        }
                        if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                            phone = detail.getPhoneNo();
                        }
                    }
                    // weiXinWayReturn is the callback that opens the pay code screen for this
                    // branch, titled from the home_wx resource.
                    WeiXinOnBean on = new WeiXinOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 1, 4, "", routingType, "" + Latitude, "" + longitude);
                    mPresenter.weiXinWay(on, cardNo, bankType, bank, bankSubbranch, phone, mMerchantPassId);

                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            } else if (mPayType.equals(mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_zfb_AO")))) {//支付宝
                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                        mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                    }
                    // The bean is built before the card fields are read; it does not take them, so
                    // this order of steps does not change the request.
                    ZfbOnBean on = new ZfbOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 1, 4, "", routingType, "" + Latitude, "" + longitude);

                    String cardNo = "";//结算卡号
                    String bankType = "";//银行编码
                    String bank = "";//银行名称
                    String bankSubbranch = "";//支行号
                    String phone = "";//手机号
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                        TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                        if (!TextUtils.isEmpty(detail.getCardNo())) {
                            cardNo = detail.getCardNo();
                        }
                        if (!TextUtils.isEmpty(detail.getBankCode())) {
                            bankType = detail.getBankCode();
                        }
                        if (!TextUtils.isEmpty(detail.getBankName())) {
                            bank = detail.getBankName();
                        }
                        if (!TextUtils.isEmpty(detail.getBranchCode())) {
                            bankSubbranch = detail.getBranchCode();
                        }
                        if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                            phone = detail.getPhoneNo();
                        }
                    }
                    mPresenter.zfbWay(on, cardNo, bankType, bank, bankSubbranch, phone, mMerchantPassId);
                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            } else if (mPayType.equals("J0")) {//京东

                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                        mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                    }
                    ZfbOnBean on = new ZfbOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 1, 4, "", routingType, "" + Latitude, "" + longitude);

                    String cardNo = "";//结算卡号
                    String bankType = "";//银行编码
                    String bank = "";//银行名称
                    String bankSubbranch = "";//支行号
                    String phone = "";//手机号
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                        TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                        if (!TextUtils.isEmpty(detail.getCardNo())) {
                            cardNo = detail.getCardNo();
                        }
                        if (!TextUtils.isEmpty(detail.getBankCode())) {
                            bankType = detail.getBankCode();
                        }
                        if (!TextUtils.isEmpty(detail.getBankName())) {
                            bank = detail.getBankName();
                        }
                        if (!TextUtils.isEmpty(detail.getBranchCode())) {
                            bankSubbranch = detail.getBranchCode();
                        }
                        if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                            phone = detail.getPhoneNo();
                        }
                    }
                    mPresenter.zfbWay(on, cardNo, bankType, bank, bankSubbranch, phone, mMerchantPassId);
                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            } else if (mPayType.equals("Q0")) {//QQ
                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                        mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                    }
                    ZfbOnBean on = new ZfbOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 1, 4, "", routingType, "" + Latitude, "" + longitude);

                    String cardNo = "";//结算卡号
                    String bankType = "";//银行编码
                    String bank = "";//银行名称
                    String bankSubbranch = "";//支行号
                    String phone = "";//手机号
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                        TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                        if (!TextUtils.isEmpty(detail.getCardNo())) {
                            cardNo = detail.getCardNo();
                        }
                        if (!TextUtils.isEmpty(detail.getBankCode())) {
                            bankType = detail.getBankCode();
                        }
                        if (!TextUtils.isEmpty(detail.getBankName())) {
                            bank = detail.getBankName();
                        }
                        if (!TextUtils.isEmpty(detail.getBranchCode())) {
                            bankSubbranch = detail.getBranchCode();
                        }
                        if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                            phone = detail.getPhoneNo();
                        }
                    }
                    mPresenter.zfbWay(on, cardNo, bankType, bank, bankSubbranch, phone, mMerchantPassId);
                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            } else if (mPayType.equals("Y0")) {//银联
                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null && !TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                        mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                    }
                    ZfbOnBean on = new ZfbOnBean("" + mMoney, mMerchantNo, payClass, mPayType, 1, 4, "", routingType, "" + Latitude, "" + longitude);

                    String cardNo = "";//结算卡号
                    String bankType = "";//银行编码
                    String bank = "";//银行名称
                    String bankSubbranch = "";//支行号
                    String phone = "";//手机号
                    if (mDataBeanss != null && mDataBeanss.getCardDetail() != null) {
                        TongDaoOutBean.CardDetail detail = mDataBeanss.getCardDetail();
                        if (!TextUtils.isEmpty(detail.getCardNo())) {
                            cardNo = detail.getCardNo();
                        }
                        if (!TextUtils.isEmpty(detail.getBankCode())) {
                            bankType = detail.getBankCode();
                        }
                        if (!TextUtils.isEmpty(detail.getBankName())) {
                            bank = detail.getBankName();
                        }
                        if (!TextUtils.isEmpty(detail.getBranchCode())) {
                            bankSubbranch = detail.getBranchCode();
                        }
                        if (!TextUtils.isEmpty(detail.getPhoneNo())) {
                            phone = detail.getPhoneNo();
                        }
                    }
                    mPresenter.zfbWay(on, cardNo, bankType, bank, bankSubbranch, phone, mMerchantPassId);
                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            } else if (mPayType.equals("FS")) {//扫码付
                if (Latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                    mContext.startActivity(new Intent(mContext, QRCodeActivtiy.class).putExtra("data", mDataBeanss).
                            putExtra("money", "" + mMoney).putExtra("latitude", "" + Latitude).putExtra("longitude", "" + longitude));
                } else {
                    showToast("定位失败,请检查网络是否正常");
                }
            }
        }
    }

    /**
     * Pass ID of the last channel that carried one; starts empty and is sent with kJWay, weiXinWay
     * and zfbWay.
     */
    private String mMerchantPassId = "";

    /**
     * 筛选通道
     */

    private void clikTongDao(TongDaoOutBean.DataBean dataBeans) {
        // Only an empty field is rejected here; the parse happens inside the try block below.
        String moneyStr = mMoneyEt.getText().toString();

        if(TextUtils.isEmpty(moneyStr)){
            showToast("请输入金额");
            return;
        }
        // A value that Double.parseDouble rejects, such as "1..2", throws inside this try and is
        // caught below, so the tap ends with a printed stack trace and no toast.
        try {
            mMoney = Double.parseDouble(moneyStr);
            // Stored before the checks, so even a rejected channel replaces the previous one in
            // mDataBeanss.
            mDataBeanss = dataBeans;
            // A channel without card detail or without a merchant pass ends the tap here with no
            // message.
            if (mDataBeanss == null || mDataBeanss.getCardDetail() == null) {
                return;
            }
            if (mDataBeanss == null || mDataBeanss.getMerchantPass() == null) {
                return;
            }
            TongDaoOutBean.MerchantPassBean merchantPass = mDataBeanss.getMerchantPass();
            // An empty card state ends the tap with no message; "2" lets the amount checks run;
            // any other state shows the toast saying the channel's settlement card is being
            // changed.
            if (!TextUtils.isEmpty(mDataBeanss.getCardDetail().getState())) {
                String cardState = mDataBeanss.getCardDetail().getState();
                if ("2".equals(cardState)) {
                    mMaxSelectMoney = merchantPass.getSingleMaxMoney();
                    mMinSelectMoney = merchantPass.getSingleMinMoney();
                    // Both bounds are inclusive. With a min of 10.0 and a max of 20000.0, 10 and
                    // 20000 pass while 9.99 and 20000.01 are rejected. The min toast shows two
                    // decimals; the max toast casts to int.
                    if (mMoney < mMinSelectMoney) {
                        showToast("最低交易金额为" + String.format("%.2f", mMinSelectMoney) + "元");
                        return;
                    } else if (mMoney > mMaxSelectMoney) {
                        showToast("单笔交易金额为" + (int) mMaxSelectMoney + "元内");
                        return;
                    } else if (mDataBeanss.getEnable() != 1) {
                        showToast("此通道暂时关闭");
                        return;
                    } else {
                        // mRoutingType and mPayType are overwritten from the tapped channel here.
                        // From then on mPayType, not the page's original "type" extra, decides
                        // which branch requestTongDao and zfbWayReturn take.
                        mRoutingType = merchantPass.getRoutingType();
                        mPayType = merchantPass.getPayType();
                    }
                    // Location starts only when fine or coarse location is already granted. When
                    // both are missing, both are requested with code 10000 and this tap ends
                    // there; start() is not called on that path.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10000);
                    } else {
                        // The next fix reaches MyLocationListener, which calls requestTongDao with
                        // the fields set above.
                        mLocationClient.start();
                    }
                } else {
                    showToast("通道结算卡更换中,暂不能交易");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initData and started from clikTongDao.
     */
    public LocationClient mLocationClient = null;

    /**
     * Registered on mLocationClient in initData; an inner class, so it can stop the client and
     * call requestTongDao on this view.
     */
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Last received fix; requestTongDao gets the coordinates as arguments rather than reading
     * these fields.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;
    /**
     * Merchant name from the login data, passed as "name" to PayCodeActivity; empty when the login
     * data has none.
     */
    private String mUserName="";
    /**
     * 定位监听
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Stops the client before building the order, so the one-second scan does not deliver
         * further fixes, each of which would call requestTongDao and place another order.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mLocationClient.stop();
            requestTongDao(mLatitude, mLongitude);
        }
    }

    /**
     * Clears the channel rows first, so an empty or null reply leaves the list blank. Each channel
     * gets one row whose tap calls clikTongDao with that channel.
     */
    @Override
    public void getTongDaoSuccess(TongDaoOutBean tongDaoOutBean) {
        // This local mList shadows the card list field of the same name inside this method.
        ArrayList<TongDaoOutBean.DataBean> mList = tongDaoOutBean.getData();
        mLinear2.removeAllViews();
        if (mList != null && mList.size() > 0) {
            mListUse.clear();
            mListUse.addAll(mList);
            for (int i = 0; i < mListUse.size(); i++) {
                // Final so the click listener can capture this channel.
                final TongDaoOutBean.DataBean dataBeans = mListUse.get(i);
                View view = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "item_new_tongdao"), null);

                ImageView mImgBank = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "img_icon"));
                TextView mName = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "name"));
                TextView mTime = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "time"));
                // This TextView named mMoney shadows the amount field inside the loop; the text
                // set below goes to the view, not to the double.
                TextView mMoney = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "money"));
                TextView mRate = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "rate"));
                TextView bz_txt = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "bz_txt"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clikTongDao(dataBeans);
                    }
                });
                if (dataBeans != null) {
                    TongDaoOutBean.MerchantPassBean bean = dataBeans.getMerchantPass();
                    if (bean != null) {
                        // The icon follows the pay type; a type matching none of these keeps
                        // whatever image the row layout defines.
                        String payType = bean.getPayType();
                        if (!TextUtils.isEmpty(payType)) {//通道图标
                            if (mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_wx_Z0")).equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_wx_show"));
                            } else if (mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_zfb_AO")).equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_zfb_show"));
                            } else if ("K0".equals(payType) || "FQ".equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_yinlian_1"));
                            } else if ("Q0".equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_qq_show"));
                            } else if ("J0".equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_jd_show"));
                            } else if ("Y0".equals(payType)) {
                                mImgBank.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_yinlian_1"));
                            }else if ("FS".equals(payType)){
                                mImgBank.setImageResource(R.drawable.icon_blue_scan);
                            }
                        }
                        // The range shows only when max exceeds min; doubles print with a decimal
                        // point, so 10 and 20000 read 消费金额：10.0-20000.0.
                        if (bean.getSingleMaxMoney() > bean.getSingleMinMoney()) {
                            mMoney.setText("消费金额：" + bean.getSingleMinMoney() + "-" + bean.getSingleMaxMoney());
                        } else {
                            mMoney.setText("");
                        }
                        // The pass's getPayUrl value is displayed as the channel description; an
                        // empty value hides the line.
                        String desc = bean.getPayUrl();
                        if (!TextUtils.isEmpty(desc)) {
                            bz_txt.setVisibility(View.VISIBLE);
                            bz_txt.setText("通道描述：" + desc);
                        } else {
                            bz_txt.setVisibility(View.GONE);
                        }
                        // The remark is split on the full-width semicolon ；. The first part
                        // becomes the name: everything from its last | is dropped, then everything
                        // from its last （. For 快捷通道|A（夜间） the | cut leaves 快捷通道, and no （ remains
                        // to cut.
                        if (!TextUtils.isEmpty(bean.getRemark())) {
                            String remark = bean.getRemark();
                            String[] arr = remark.split("；");
                            if (arr != null) {
                                if (arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
                                    String name = arr[0];
                                    if (name.contains("|")) {
                                        name = name.substring(0, name.lastIndexOf("|"));
                                    }
                                    if (name.contains("（")) {
                                        name = name.substring(0, name.lastIndexOf("（"));
                                    }
                                    mName.setText(name);
                                }
                                // The second part is the rate with spaces removed. When it starts
                                // with ( or （, the first and the last character are both dropped,
                                // whatever the last one is, so （0.55%） gives 0.55%. Without a
                                // second part the rate view keeps its layout text.
                                if (arr.length > 1) {
                                    String rate = "";
                                    if (!TextUtils.isEmpty(arr[1])) {
                                        rate = arr[1].replace(" ", "");
                                        if (rate.length() > 1) {
                                            String head = rate.substring(0, 1);
                                            if (head.equals("（") || head.equals("(")) {
                                                rate = rate.substring(1, rate.length() - 1);
                                            }
                                        }
                                    }
                                    mRate.setText(rate);
                                }
                            }
                        }
                        // Both times must be longer than 16 characters; characters 11 to 15 are
                        // kept, which is HH:mm for a value laid out as yyyy-MM-dd HH:mm:ss. A
                        // value of exactly 16 characters, ending at the minutes, leaves the time
                        // line empty.
                        String times = "";
                        if (!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())) {
                            String startTime = bean.getStartTime();
                            String endTime = bean.getEndTime();
                            if (startTime.length() > 16 && endTime.length() > 16) {
                                startTime = startTime.substring(11, 16);
                                endTime = endTime.substring(11, 16);
                                times = "交易时间：" + startTime + "-" + endTime;
                            }
                        }
                        mTime.setText(times);
                    }
                }
                // Added even when the channel is null; such a row keeps the layout's default
                // texts, and tapping it reaches clikTongDao with null, which returns after parsing
                // the amount.
                mLinear2.addView(view);
            }
        } else {
            // No channels: the rows were already removed above, and the copy is emptied too.
            mListUse.clear();
        }


    }

    /**
     * Filters the reply by mCheckState, makes the first match available as the chosen card and
     * switches between the card rows and the add-card chooser. addLayout runs in both cases.
     */
    @Override
    public void getCardListSuccess(ArrayList<CardOutBean.Item> mList) {
        this.mList.clear();
        if (mList != null) {
            for (CardOutBean.Item item : mList) {
                if (item.getCardType() == mCheckState) {
                    this.mList.add(item);
                }
            }
            if (this.mList.size() > 0) {
                mListOne.add(this.mList.get(0));
            }
        }
        if (this.mList.size() > 0) {
            mChooseCardLay.setVisibility(View.GONE);
            mLinear.setVisibility(View.VISIBLE);
        } else {
            mChooseCardLay.setVisibility(View.VISIBLE);
            mLinear.setVisibility(View.GONE);
            // Request code 1 ties this launch to onActivityResult, which reloads the card list;
            // the type extra 2 matches the one the expanded list's footer sends.
            mChooseCardLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, AddCardActivity.class).putExtra("type",2), 1);
                }
            });
        }
        addLayout();
    }

    /**
     * Shows the success toast first, then picks the follow-up screen. An outTradeNo of exactly
     * "html" opens pay_url in the web view with the html flag set.
     */
    @Override
    public void kuaiJieReturn(String outTradeNo, String pay_url) {
        showToast("下单成功");
        if (!TextUtils.isEmpty(outTradeNo) && outTradeNo.equals("html")) {
            Intent intent2 = new Intent(mContext, WebViewNoActivity.class);
            // The title is the app name followed by -快捷支付; a null or empty pay_url becomes an
            // empty url extra.
            String title = mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "app_name")) + "-" + "快捷支付";
            intent2.putExtra("TopTitle", title);
            String url = "";
            if (!TextUtils.isEmpty(pay_url)) {
                url = pay_url;
            }
            intent2.putExtra("url", url);
            intent2.putExtra("save_type", 0);
            intent2.putExtra("share_type", 0);
            intent2.putExtra("html", true);
            mContext.startActivity(intent2);
        } else {
            // mRoutingType is set in clikTongDao before location starts, but the channel may leave
            // it null. Routing "27" opens the native page; any other value, or null,
            // opens pay_url in the web view.
            if ("27".equals(mRoutingType)) {
                // The native page gets the merchant number, the amount as a string such as "100.0"
                // and the trade number under the key NO.
                Intent intent = new Intent(mContext, KuaiJieActivity.class);
                intent.putExtra("merchantNo", mMerchantNo);
                intent.putExtra("money", "" + mMoney);
                intent.putExtra("NO", outTradeNo);

                mContext.startActivity(intent);
            } else {
                //跳转到H5 界面
                Intent intent2 = new Intent(mContext, WebViewNoActivity.class);
                String title = mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "app_name")) + "-" + "快捷支付";
                intent2.putExtra("TopTitle", title);
                String url = "";
                if (!TextUtils.isEmpty(pay_url)) {
                    url = pay_url;
                }
                intent2.putExtra("url", url);
                intent2.putExtra("save_type", 0);
                intent2.putExtra("share_type", 0);
                mContext.startActivity(intent2);
            }
        }

    }

    /**
     * Opens the pay code screen with pay_url, the home_wx title, the merchant name and the amount
     * with two decimals, e.g. 100.0 becomes "100.00".
     */
    @Override
    public void weiXinWayReturn(String pay_url) {
        mContext.startActivity(new Intent(mContext, PayCodeActivity.class).putExtra("url", pay_url).
                putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_wx"))).putExtra("name", mUserName).
                putExtra("money", "" + String.format("%.2f",mMoney)));
    }


    /**
     * The title follows mPayType as the last tap left it: A0, Q0, J0 and Y0 each get their own
     * title resource, and any other value opens nothing.
     */
    @Override
    public void zfbWayReturn(String pay_url) {
        if (mPayType.equals("A0")) {
            mContext.startActivity(new Intent(mContext, PayCodeActivity.class).putExtra("url", pay_url).
                    putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_zfb"))).putExtra("name", mUserName).
                    putExtra("money", "" + String.format("%.2f",mMoney)));
        } else if (mPayType.equals("Q0")) {
            mContext.startActivity(new Intent(mContext, PayCodeActivity.class).putExtra("url", pay_url).
                    putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_QQ"))).putExtra("name", mUserName).
                    putExtra("money", "" + String.format("%.2f",mMoney)));
        } else if (mPayType.equals("J0")) {
            mContext.startActivity(new Intent(mContext, PayCodeActivity.class).putExtra("url", pay_url).
                    putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_JD"))).putExtra("name", mUserName).
                    putExtra("money", "" + String.format("%.2f",mMoney)));
        } else if (mPayType.equals("Y0")) {
            mContext.startActivity(new Intent(mContext, PayCodeActivity.class).putExtra("url", pay_url).
                    putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, R.string.class.getSimpleName(), "home_YL"))).putExtra("name", mUserName).
                    putExtra("money", "" + String.format("%.2f",mMoney)));
        }
    }

    /**
     * Rebuilds the card area from scratch on each call: collapsed shows element 0 of mListOne,
     * expanded shows every filtered card, and a trailing control row toggles between the two.
     * Every change of choice or expansion goes through this method.
     */
    private void addLayout() {
        mListLin.clear();
        mLinear.removeAllViews();
        if (!mIsExpande) {
            if (mListOne.size() > 0) {
                mListLin.add(mListOne.get(0));
            }
        } else {
            mListLin.addAll(mList);
        }
        for (int i = 0; i < mListLin.size(); i++) {
            View view = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "item_td"), null);
            ImageView mImgBank = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "face3"));
            TextView mCardNo = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "card_no"));
            final CardOutBean.Item dataBean = mListLin.get(i);
            String bankName = dataBean.getBankName();
            String card = dataBean.getCardNo();

            // Only numbers longer than four characters are masked; "1234567890123456" shows as
            // **** **** **** 3456, and shorter or null numbers leave the layout's text.
            if (card != null && card.length() > 4) {
                String cardNum = card.substring(card.length() - 4, card.length());
                mCardNo.setText("**** **** **** " + cardNum);
            }
            // Icons are matched by substring in the order written, and the first match wins; a
            // name with no match gets other_cx or other_xy, and when Is.isNoEmpty rejects the name
            // the layout's image stays. Each pair uses _cx when mCheckState is 1 and _xy
            // otherwise.
            if (Is.isNoEmpty(bankName)) {
                if (bankName.contains("招商银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zs_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zs_xy"));
                } else if (bankName.contains("中国银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zg_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zg_xy"));
                } else if (bankName.contains("光大银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gd_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gd_xy"));
                } else if (bankName.contains("广发银行") || bankName.contains("广东发展银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gf_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gf_xy"));
                } else if (bankName.contains("工商银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gs_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gs_xy"));
                } else if (bankName.contains("华夏银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hx_xy"));
                } else if (bankName.contains("建设银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "js_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "js_xy"));
                } else if (bankName.contains("交通银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jt_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jt_xy"));
                } else if (bankName.contains("民生银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ms_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ms_xy"));
                } else if (bankName.contains("农业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ny_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ny_xy"));
                } else if (bankName.contains("平安银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "pa_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "pa_xy"));
                } else if (bankName.contains("浦东发展") || bankName.contains("浦发银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "pf_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "pf_xy"));
                } else if (bankName.contains("广州银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gz_xy"));
                } else if (bankName.contains("兴业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "xy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "xy_xy"));
                } else if (bankName.contains("中信银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zx_xy"));
                } else if (bankName.contains("北京银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bj_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bj_xy"));
                } else if (bankName.contains("东莞银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dg_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dg_xy"));
                } else if (bankName.contains("邮政")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "yz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "yz_xy"));
                } else if (bankName.contains("包商")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bs_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bs_xy"));
                } else if (bankName.contains("鄞州")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jz_xy"));
                } else if (bankName.contains("宁波银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lb_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lb_xy"));
                } else if (bankName.contains("上海银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "sh_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "sh_xy"));
                } else if (bankName.contains("泰隆")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tl_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tl_xy"));
                } else if (bankName.contains("台州银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tz_xy"));
                } else if (bankName.contains("贵阳银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gy_xy"));
                } else if (bankName.contains("安徽省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ans_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "ans_xy"));
                } else if (bankName.contains("北京农村商业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bns_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "bns_xy"));
                } else if (bankName.contains("大连银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dl_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dl_xy"));
                } else if (bankName.contains("东莞农村商业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dns_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "dns_xy"));
                } else if (bankName.contains("福建省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "fnx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "fnx_xy"));
                } else if (bankName.contains("广西农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gnx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gnx_xy"));
                } else if (bankName.contains("广州农村商业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gns_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "gns_xy"));
                } else if (bankName.contains("哈尔滨银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "heb_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "heb_xy"));
                } else if (bankName.contains("海南省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hnx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hnx_xy"));
                } else if (bankName.contains("邯郸市商业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hs_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hs_xy"));
                } else if (bankName.contains("汉口银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hk_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hk_xy"));
                } else if (bankName.contains("杭州银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hz_xy"));
                } else if (bankName.contains("恒丰银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hf_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hf_xy"));
                } else if (bankName.contains("徽商银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hsy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "hsy_xy"));
                } else if (bankName.contains("吉林农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jl_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jl_xy"));
                } else if (bankName.contains("吉林银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jly_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jly_xy"));
                } else if (bankName.contains("江苏省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jnx_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jnx_xy"));
                } else if (bankName.contains("江苏银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jsy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "jsy_xy"));
                } else if (bankName.contains("昆仑银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "kl_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "kl_xy"));
                } else if (bankName.contains("柳州银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lz_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lz_xy"));
                } else if (bankName.contains("龙江银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lj_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "lj_xy"));
                } else if (bankName.contains("南京银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "nj_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "nj_xy"));
                } else if (bankName.contains("厦门银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "xm_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "xm_xy"));
                } else if (bankName.contains("上海农商银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "sn_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "sn_xy"));
                } else if (bankName.contains("天津银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tj_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "tj_xy"));
                } else if (bankName.contains("乌海银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "wh_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "wh_xy"));
                } else if (bankName.contains("云南省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "yn_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "yn_xy"));
                } else if (bankName.contains("浙江省农村信用社")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zj_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zj_xy"));
                } else if (bankName.contains("浙商银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zsy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "zsy_xy"));
                } else if (bankName.contains("重庆农村商业银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "cq_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "cq_xy"));
                } else if (bankName.contains("重庆银行")) {
                    mImgBank.setImageResource(mCheckState == 1 ? MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "cqy_cx") : MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "cqy_xy"));
                } else {
                    mImgBank.setImageResource(mCheckState == 1?R.drawable.other_cx:R.drawable.other_xy);
                }
            }
            // Every row gets a 10 dp top margin and the last row also a 10 dp bottom margin; a
            // single row takes the i == 0 branch, so it has no bottom margin.
            LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                mLayoutParams1.setMargins(0, CommonUtils.dip2px(mContext,10), 0, 0);
            }else if(i==mListLin.size()-1){
                mLayoutParams1.setMargins(0, CommonUtils.dip2px(mContext,10), 0, CommonUtils.dip2px(mContext,10));
            } else {
                mLayoutParams1.setMargins(0, CommonUtils.dip2px(mContext,10), 0, 0);
            }
            // Tapping a card makes it the only entry of mListOne, collapses the list and redraws
            // it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListOne.clear();
                    mListOne.add(dataBean);
                    mIsExpande = false;
                    addLayout();
                    // Posted so the scroll runs after the redrawn rows are attached, returning the
                    // page to the top where the chosen card sits.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0,0);
                        }
                    });
                }
            });
            mLinear.addView(view, mLayoutParams1);
        }
        // The collapsed state ends with a down-arrow row that expands the list.
        if (!mIsExpande) {
            View view = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "item_expand"), null);
            LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.gravity = Gravity.CENTER;
            ImageView img = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "img"));
            img.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_down_arrow"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIsExpande = true;
                    addLayout();
                }
            });
            mLinear.addView(view, mLayoutParams1);
        } else {
            // The expanded state ends with an add-card footer, using request code 1 like the
            // empty-list chooser, followed by an up-arrow row that collapses the list.
            View view2 = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "item_td_footer"), null);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, AddCardActivity.class).putExtra("type", 2), 1);
                }
            });
            mLinear.addView(view2);
            View view = mInflater.inflate(MResource.getIdByName(mContext, R.layout.class.getSimpleName(), "item_expand"), null);
            LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.gravity = Gravity.CENTER;
            ImageView img = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, R.id.class.getSimpleName(), "img"));
            img.setImageResource(MResource.getIdByName(mContext, R.drawable.class.getSimpleName(), "icon_up_arrow"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing keeps the current choice and scrolls back to the top, as a card
                    // tap does.
                    mIsExpande = false;
                    addLayout();
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0,0);
                        }
                    });
                }
            });
            mLinear.addView(view, mLayoutParams1);

        }
    }


    /**
     * Not an override, so the host Activity has to forward its result here. Request code 1 reloads
     * the card list whatever the result code, so leaving AddCardActivity without adding a card
     * also refreshes; the data intent is not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (WholeConfig.mLoginBean == null) {
                return;
            }
            if (WholeConfig.mLoginBean.getMerchant() == null) {
                return;
            }
            mMerchantId = WholeConfig.mLoginBean.getMerchant().getID();
            CarDetailOnBean on = new CarDetailOnBean("" + mMerchantId);
            mPresenter.getCardList(on);
        }
    }
}
