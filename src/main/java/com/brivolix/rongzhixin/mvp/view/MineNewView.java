/*
 * Builds and runs the "mine" (account) screen: it inflates the layout, binds the profile, level
 * icons, verification status, recommender, earnings and daily sign-in state, and handles avatar
 * changes, phone calls and navigation. Each network call goes through MineNewPresenter, and the
 * results come back through the MineNewContract.View callbacks below. Most of the data comes from
 * the shared login bean WholeConfig.mLoginBean. getUserInfoSuccess with type 1 replaces that bean
 * and then calls refreshData again, so one refresh can chain into the sign-in popups. setPresenter
 * must run before obtainRootView, because initData already reaches the presenter through
 * refreshData.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.Adapter.GridViewSigninAdapter;
import com.brivolix.rongzhixin.Other.view.ModifyPwdActivity;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.CardChangeActivity;
import com.brivolix.rongzhixin.activity.FenRunYueActivity;
import com.brivolix.rongzhixin.activity.HuiYuanActivity;
import com.brivolix.rongzhixin.activity.JwxfAdressChooseActivity;
import com.brivolix.rongzhixin.activity.LoginActivity;
import com.brivolix.rongzhixin.activity.RealName2Activity;
import com.brivolix.rongzhixin.activity.RealNameTxtActivity;
import com.brivolix.rongzhixin.activity.SettingActivity;
import com.brivolix.rongzhixin.activity.SignIntergralDetailActivity;
import com.brivolix.rongzhixin.activity.TradeRecordActivity;
import com.brivolix.rongzhixin.activity.UpEwmActivity;
import com.brivolix.rongzhixin.activity.UpgradeActivity;
import com.brivolix.rongzhixin.activity.UpgradeHideActivity;
import com.brivolix.rongzhixin.activity.XinYongKaActivity;
import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.SigninOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.MineNewFragment;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.MineNewContract;
import com.brivolix.rongzhixin.mvp.presenter.MineNewPresenter;
import com.brivolix.rongzhixin.myview.RiseNumberTextView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ReadImgToBinary2;
import com.brivolix.rongzhixin.utils.Tool;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的
 */

public class MineNewView extends BaseView implements MineNewContract.View, View.OnClickListener {
    /**
     * The most recent instance whose initView has run, exposed through getInstance; it is null
     * until then, and each new view replaces it.
     */
    public static MineNewView mThis;
    /**
     * Used both as the permission request code and as the activity request code for the camera, so
     * onRequestPermissionsResult and onActivityResult both branch on it.
     */
    private static final int REQUEST_CODE = 100;//照相
    /**
     * Used in the same dual way for the gallery pick: as the permission request code and as the
     * activity request code.
     */
    private static final int CODE_GALLERY_REQUEST = 200;//相册
    /**
     * Request code for the verification screen started from real_layout; on return,
     * onActivityResult reloads the user info whatever the result code.
     */
    private static final int REAL_NAME_REQUEST = 1000;//实名认证
    /**
     * Set only through setPresenter; every request in this class goes through it.
     */
    private MineNewPresenter mPresenter;
    private RoundImageView mHeadImg;
    private TextView mNameTxt, mPhoneTxt, mRealNameState, mTjrTxt;
    private PullToRefreshScrollView mScroll;
    private LinearLayout mLevelLin;
    /**
     * Both are filled from the same getCheckState value in refreshData. mState drives the status
     * label, and onClick re-reads mCheckState before choosing a verification screen.
     */
    private int mState, mCheckState;
    private ImageView mImag1, mImag2, mImag3, mImag4, mImag5;
    private View mView;
    private LayoutInflater mInflater;
    /**
     * The last decoded avatar bitmap; it is shown in mHeadImg and passed along with the upload.
     */
    private Bitmap mBitmap;
    /**
     * The camera output file. play targets head.jpg and onRequestPermissionsResult targets
     * head_default.png, which is why onActivityResult checks both names when this is null.
     */
    private File mFile;
    private LinearLayout mShouYiLin, mHideBottomLin;
    /**
     * The daily sign-in calendar popup created in getSignInfoSuccess; its close and sign buttons
     * dismiss it.
     */
    private PopupWindow mPopWindow;
    private MineNewFragment mFragment;
    /**
     * The confirm dialog for calling the recommender; both of its buttons dismiss it through this
     * field.
     */
    private Dialog mPhoneDialog;
    /**
     * The recommender's unmasked phone number, stored by getUserInfoSuccess with type 2 before
     * masking. An empty value makes callTjr and phone_2 show "未有推荐人" instead of calling.
     */
    private String mPhoneStr = "";
    /**
     * mPopupWindow holds the customer-service call popup from playPhone. mPop holds the "signed
     * in" result popup from IsSignSuccess.
     */
    private PopupWindow mPopupWindow, mPop;
    /**
     * The service number read from resources when phone_1 is tapped; it is kept so the call can go
     * ahead once the permission result arrives with request code 2.
     */
    private String mPhoneNo;
    private RelativeLayout mShenJiRel;
    private RiseNumberTextView mMoneyTxt;
    private RelativeLayout mHuiYuanLayout;
    private TextView mIntergralTv; // 每日签到积分按钮
    /**
     * Set by sign() to the integral of today's calendar entry, sent with the sign request, and
     * then shown in the IsSignSuccess popup.
     */
    private String mDayIntergral = ""; // 积分
    private LinearLayout mSecondLay;
    private RelativeLayout mRealNameLayout;
    private RelativeLayout mIntergralLay, mAddressLayout;
    /**
     * The time format for the pull-to-refresh "last updated" label. With the pattern HH:mm:ss, a
     * refresh at 14:05:09 shows "14:05:09".
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss"); //设置日期格式
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));

    /**
     * Set to 1 by a pull-to-refresh and checked in refreshData, so the sign-in popup flow can
     * start only after a manual refresh; nothing in this class sets it back to 0.
     */
    private int mIsShowSign;
    /**
     * The notice dialog shown when a card change is refused; its button dismisses it through this
     * field.
     */
    private Dialog mDialog;

    public MineNewView(Context context) {
        super(context);
    }

    /**
     * Returns the static mThis, so callers get null before any instance has built its view.
     */
    public static MineNewView getInstance() {
        return mThis;
    }

    /**
     * Must be called before obtainRootView: initData ends in refreshData, which calls
     * mPresenter.getUserInfo whenever the merchant has a recommender number.
     */
    public void setPresenter(MineNewPresenter presenter, MineNewFragment fragment) {
        mPresenter = presenter;
        mFragment = fragment;
    }

    @Override
    public View obtainRootView() {
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_mine, null);

        initView();
        initData();
        return mView;
    }

    private void initView() {
        // Published here, so other screens can reach this view through getInstance as soon as the
        // view is built.
        mThis = this;
        // Some ids are resolved by name at runtime through MResource and others come from R.id
        // constants; onClick compares against the same two kinds, so a new clickable view must use
        // matching lookups in both places.
        mHeadImg = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_head"));
        mHuiYuanLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "huiyuan"));

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "img_head"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "top_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "huiyuan"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "real_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "ewm_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "mima_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "yhk_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "cxk_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "change_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "setting"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "zhanghu"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "tuijianr_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "sj_layout"), this);

        // These R.id views share the same click listener; onClick dispatches on the view id.
        ViewHelper.setOnClickListener(mView, R.id.tv_intergral, this);
        ViewHelper.setOnClickListener(mView, R.id.intergral_text_tip, this);
        ViewHelper.setOnClickListener(mView, R.id.intergral_layout, this);
        ViewHelper.setOnClickListener(mView, R.id.trade_record_layout, this);
        ViewHelper.setOnClickListener(mView, R.id.kefu_layout, this);
        ViewHelper.setOnClickListener(mView, R.id.intergral_qiandao_layout, this);
        ViewHelper.setOnClickListener(mView, R.id.address_layout, this);

        mNameTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name"));
        mPhoneTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "phone"));

        mScroll = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "scroll"));
        mLevelLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "level_lin"));
        mImag1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_1"));
        mImag2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_2"));
        mImag3 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_3"));
        mImag4 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_4"));
        mImag5 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_5"));
        mRealNameState = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "check_txt"));
        mMoneyTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "part_money"));
        mTjrTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tjr_txt"));
        mShouYiLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "shouyi_lin"));
        mHideBottomLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "hide_bottom"));
        mShenJiRel = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "sj_layout"));
        mIntergralTv = ViewHelper.findView(mView, R.id.tv_intergral);
        mIntergralLay = ViewHelper.findView(mView, R.id.intergral_qiandao_layout);
        mSecondLay = ViewHelper.findView(mView, R.id.second_layout);
        mRealNameLayout = ViewHelper.findView(mView, R.id.real_layout);
        mAddressLayout = ViewHelper.findView(mView, R.id.address_layout);

    }

    private void initData() {
        // When APPConfig.ISHIDE is set, only the sign-in integral row stays visible among these
        // sections. Otherwise, the earnings, bottom, second and verification sections are shown
        // and the integral and address rows are hidden.
        if (APPConfig.ISHIDE) {
            mShouYiLin.setVisibility(View.GONE);
            mHideBottomLin.setVisibility(View.GONE);
            mShenJiRel.setVisibility(View.GONE);
            mSecondLay.setVisibility(View.GONE);
            mHuiYuanLayout.setVisibility(View.GONE);
            mRealNameLayout.setVisibility(View.GONE);
            mIntergralLay.setVisibility(View.VISIBLE);
            mAddressLayout.setVisibility(View.GONE);
        } else {
            if (!APPConfig.ISHIDE) {
                // The membership row is shown when mIsShowMember is "1" or empty, and hidden for
                // any other value, such as "0".
                if (!TextUtils.isEmpty(WholeConfig.mIsShowMember)) {
                    if ("1".equals(WholeConfig.mIsShowMember)) {
                        mHuiYuanLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHuiYuanLayout.setVisibility(View.GONE);
                    }
                } else {
                    mHuiYuanLayout.setVisibility(View.VISIBLE);
                }
            }

            mShouYiLin.setVisibility(View.VISIBLE);
            mHideBottomLin.setVisibility(View.VISIBLE);
            mSecondLay.setVisibility(View.VISIBLE);
            mRealNameLayout.setVisibility(View.VISIBLE);
            mIntergralLay.setVisibility(View.GONE);

            mAddressLayout.setVisibility(View.GONE);
        }

        // Binds the avatar and the sign button only when a merchant is logged in; otherwise the
        // layout defaults stay.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            String headImage = WholeConfig.mLoginBean.getMerchant().getHeadImage();
            if (!TextUtils.isEmpty(headImage)) {
                // Loads the avatar from PHOTO_URI plus the stored image path, center-cropped to
                // 400x400, and falls back to icon_default when loading fails.
                Picasso.with(mContext)
                        .load(UrlConfig.PHOTO_URI + headImage)
                        .resize(400, 400)
                        .centerCrop()
                        .error(R.drawable.icon_default)
                        .into(mHeadImg);
            } else {
                mHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default));
            }

            // An unsigned merchant gets a blue "每日签到" button that can be clicked; a signed one
            // gets a grey "已签到" that is disabled.
            try {
                if (!WholeConfig.mLoginBean.getMerchant().isSign()) {
                    mIntergralTv.setText("每日签到");
                    mIntergralTv.setTextColor(Color.parseColor("#2480D2"));
                    mIntergralTv.setEnabled(true);
                    mIntergralTv.setClickable(true);
                } else {
                    mIntergralTv.setText("已签到");
                    mIntergralTv.setTextColor(Color.parseColor("#999999"));
                    mIntergralTv.setEnabled(false);
                    mIntergralTv.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sets the refresh header's last-update label to the time captured when the view was
        // created.
        CommonUtils.initScrollView(mScroll, mLastUpdateTime);
        // Only pulling down from the top triggers a refresh; onPullUpToRefresh is left empty.
        mScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                try {
                    // The label time is refreshed before the requests go out, so the header shows
                    // when this pull started.
                    mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                    CommonUtils.initScrollView(mScroll, mLastUpdateTime);
                    // With a merchant number, this requests the earnings and the user info (type
                    // 1) and hands mScroll to the presenter, then returns without completing the
                    // refresh here.
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                            String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                            MerchantOnBean profitBean = new MerchantOnBean(merchantNo);
                            mPresenter.getProfit(profitBean, mScroll);
                            mPresenter.getUserInfo(merchantNo, mScroll, 1);
                            // Setting this to 1 allows refreshData, reached again through
                            // getUserInfoSuccess, to open the sign-in popup.
                            mIsShowSign=1; // 0 false  1 true  刷新后签到弹窗显示
                            return;
                        }
                    }
                    // Reached when there is no merchant or merchant number; completing at once
                    // stops the header from spinning with no request pending.
                    mScroll.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the block above also ends the refresh animation.
                    mScroll.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Binds the profile fields right away from the cached login bean, before any network
        // result comes back.
        refreshData();
    }


    /**
     * Asks for the sign-in calendar only when ISHIDE is off and the merchant's phone is non-empty
     * and differs from the one fixed number below; getSignInfoSuccess then shows the popup.
     */
    private void IsSignShow() {
        boolean isCanMsg = false;

        if (!APPConfig.ISHIDE) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                    // An account whose phone equals this literal never gets the sign-in calendar.
                    if (!WholeConfig.mLoginBean.getMerchant().getPhoneNumber().equals("13000000000")) {
                        isCanMsg = true;
                    }
                }
            }
        }

        if (isCanMsg) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    mPresenter.getSignInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo());
                }
            }
        }
    }

    /**
     * 主内容页面显示发请求前加载  减少界面卡顿现象
     */
    public void loadData() {
        // Unlike refreshData, this starts the sign-in check whenever the merchant's isShowSign
        // flag is set, without needing the mIsShowSign refresh flag.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
            if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                String merchantNo = merchant.getMerchantNo();
                MerchantOnBean profitBean = new MerchantOnBean(merchantNo);
            }

            try {
                // isShowSign decides whether the calendar is requested; isSign then sets the
                // button to its enabled or done state, in the same way as in initData.
                if (WholeConfig.mLoginBean.getMerchant().isShowSign()) {
                    IsSignShow();
                }
                if (!WholeConfig.mLoginBean.getMerchant().isSign()) {
                    mIntergralTv.setText("每日签到");
                    mIntergralTv.setTextColor(Color.parseColor("#2480D2"));
                    mIntergralTv.setEnabled(true);
                    mIntergralTv.setClickable(true);
                } else {
                    mIntergralTv.setText("已签到");
                    mIntergralTv.setTextColor(Color.parseColor("#999999"));
                    mIntergralTv.setEnabled(false);
                    mIntergralTv.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshData() {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
            // The avatar is reloaded only when the merchant number is non-empty; the other fields
            // below are bound regardless.
            if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                String merchantNo = merchant.getMerchantNo();
                MerchantOnBean profitBean = new MerchantOnBean(merchantNo);
                String headImage = WholeConfig.mLoginBean.getMerchant().getHeadImage();
                if (!TextUtils.isEmpty(headImage)) {
                    Picasso.with(mContext)
                            .load(UrlConfig.PHOTO_URI + headImage)
                            .resize(400, 400)
                            .centerCrop()
                            .error(R.drawable.icon_default)
                            .into(mHeadImg);
                } else {
                    mHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default));
                }
            }

            try {
                // The popup is offered only after a manual pull-to-refresh, only when
                // WholeConfig.mLoginInterMain is false, and only when the merchant's isShowSign is
                // set.
                if ((mIsShowSign == 1) && WholeConfig.mLoginInterMain == false){
                    if (WholeConfig.mLoginBean.getMerchant().isShowSign()){
                        IsSignShow();
                    }
                }

                // Runs on every refresh, so the button follows the isSign value that
                // getUserInfoSuccess has just stored.
                if (!WholeConfig.mLoginBean.getMerchant().isSign()) {
                    mIntergralTv.setText("每日签到");
                    mIntergralTv.setTextColor(Color.parseColor("#2480D2"));
                    mIntergralTv.setEnabled(true);
                    mIntergralTv.setClickable(true);
                } else {
                    mIntergralTv.setText("已签到");
                    mIntergralTv.setTextColor(Color.parseColor("#999999"));
                    mIntergralTv.setEnabled(false);
                    mIntergralTv.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty name shows "游客"; an empty phone shows a blank field.
            String name = merchant.getName();
            if (!TextUtils.isEmpty(name)) {
                mNameTxt.setText(name);
            } else {
                mNameTxt.setText("游客");
            }

            mNameTxt.setContentDescription(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_login_hou")));
            if (!TextUtils.isEmpty(merchant.getPhoneNumber())) {
                mPhoneTxt.setText(merchant.getPhoneNumber());
            } else {
                mPhoneTxt.setText("");
            }

            // levelValue n from 2 to 6 shows the first n-1 star icons. For example, 4 shows img_1
            // to img_3.
            int levelValue = merchant.getLevelValue();
            // A value of 1 or less hides the whole level row.
            if (levelValue > 1) {
                mLevelLin.setVisibility(View.VISIBLE);
                if (levelValue == 2) {
                    //vip 1
                    mImag1.setVisibility(View.VISIBLE);
                    mImag2.setVisibility(View.GONE);
                    mImag3.setVisibility(View.GONE);
                    mImag4.setVisibility(View.GONE);
                    mImag5.setVisibility(View.GONE);
                } else if (levelValue == 3) {
                    //vip 2
                    mImag1.setVisibility(View.VISIBLE);
                    mImag2.setVisibility(View.VISIBLE);
                    mImag3.setVisibility(View.GONE);
                    mImag4.setVisibility(View.GONE);
                    mImag5.setVisibility(View.GONE);
                } else if (levelValue == 4) {
                    //vip 3
                    mImag1.setVisibility(View.VISIBLE);
                    mImag2.setVisibility(View.VISIBLE);
                    mImag3.setVisibility(View.VISIBLE);
                    mImag4.setVisibility(View.GONE);
                    mImag5.setVisibility(View.GONE);
                } else if (levelValue == 5) {
                    //vip 4
                    mImag1.setVisibility(View.VISIBLE);
                    mImag2.setVisibility(View.VISIBLE);
                    mImag3.setVisibility(View.VISIBLE);
                    mImag4.setVisibility(View.VISIBLE);
                    mImag5.setVisibility(View.GONE);
                } else if (levelValue == 6) {
                    //vip 5
                    mImag1.setVisibility(View.VISIBLE);
                    mImag2.setVisibility(View.VISIBLE);
                    mImag3.setVisibility(View.VISIBLE);
                    mImag4.setVisibility(View.VISIBLE);
                    mImag5.setVisibility(View.VISIBLE);
                } else {
                    // A value above 6 keeps the row visible with all five icons hidden.
                    mImag1.setVisibility(View.GONE);
                    mImag2.setVisibility(View.GONE);
                    mImag3.setVisibility(View.GONE);
                    mImag4.setVisibility(View.GONE);
                    mImag5.setVisibility(View.GONE);
                }
            } else {
                mLevelLin.setVisibility(View.GONE);
            }

            // Both fields get the same check state; each is used for a different purpose.
            mCheckState = merchant.getCheckState();//用于实名认证
            mState = merchant.getCheckState();//用于提示审核状态
            // Status mapping: 1 is in review (red), 2 is approved (color_9), 3 or 5 is failed
            // (red), 0 is not submitted (red). Any other value leaves the label's previous text
            // and color unchanged.
            if (mState == 1) {
                mRealNameState.setText("审核中");
                mRealNameState.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "red")));
            } else if (mState == 2) {
                mRealNameState.setText("审核通过");
                mRealNameState.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            } else if (mState == 3 || mState == 5) {
                mRealNameState.setText("审核失败");
                mRealNameState.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "red")));
            } else if (mState == 0) {
                mRealNameState.setText("未提交");
                mRealNameState.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "red")));
            }

            // With a recommender number, the name and phone are filled later by getUserInfoSuccess
            // with type 2; without one, the label says there is no recommender.
            String recommendNo = merchant.getRecommendNo();
            if (!TextUtils.isEmpty(recommendNo)) {
                mPresenter.getUserInfo(recommendNo, mScroll, 2);
            } else {
                mTjrTxt.setText("未有推荐人");
            }
        }
    }

    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData data, int type) {
        // The whole body is inside try/catch, so a missing merchant or a short phone number is
        // only logged and leaves the UI as it was.
        try {
            LoginOutBean.MerchantBean merchant = data.getMerchant();
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null
                    && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                // A type-1 result is applied only when the returned merchant number equals the
                // logged-in one; a mismatched type-1 result falls through and changes nothing.
                if (WholeConfig.mLoginBean.getMerchant().getMerchantNo().equals(merchant.getMerchantNo())) {
                    if (type == 1) {
                        // Replaces the shared login bean, so every later read of
                        // WholeConfig.mLoginBean, including in the main view refreshed next, sees
                        // the new data.
                        WholeConfig.mLoginBean = data;

                        // The main view rebinds too, so both screens show the updated account.
                        NewMainView instance = NewMainView.getInstance();
                        if (instance != null) {
                            instance.refreshData();
                        }

                        if (!APPConfig.ISHIDE) {
                            if (!TextUtils.isEmpty(WholeConfig.mIsShowMember)) {
                                if ("1".equals(WholeConfig.mIsShowMember)) {
                                    mHuiYuanLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mHuiYuanLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mHuiYuanLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        /**
                         *    缓存用户名
                         */
                        SharedPreferences shared = mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
                        // Caches the merchant name under "mchtName" in the private "main"
                        // preferences; commit writes it synchronously.
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("mchtName", data.getMerchant().getName());
                        editor.commit();

                        // Rebinds every field from the new bean. If mIsShowSign is 1 this can open
                        // the sign-in popup again, and with a recommender it issues a type-2
                        // request.
                        refreshData();
                        // Reloads the avatar without an error placeholder; a blank or
                        // whitespace-only path shows icon_default.
                        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                            String headImage = WholeConfig.mLoginBean.getMerchant().getHeadImage();
                            if (headImage != null && !headImage.trim().equals("")) {
                                Picasso.with(mContext)
                                        .load(UrlConfig.PHOTO_URI + headImage)
                                        .resize(400, 400)
                                        .centerCrop()
                                        .into(mHeadImg);
                            } else {
                                mHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default));
                            }
                        }
                        return;
                    }
                }
            }

            // Type 2 is the recommender lookup that refreshData starts; its result is shown only
            // in masked form.
            if (type == 2) {
                // 推荐人姓名只保留首尾字
                String name = merchant.getName();
                if (name != null && name.length() > 0) {
                    int strLength = name.length();
                    // A two-character name keeps its first character plus "*", for example "张三"
                    // becomes "张*". Longer names keep the first and last characters around
                    // Tool.getxing(length - 2). A single character is left as is.
                    if (strLength == 2) {
                        name = name.substring(0, 1) + "*";
                    } else if (strLength > 2) {
                        name = name.substring(0, 1) + Tool.getxing(strLength - 2) + name.substring(strLength - 1, strLength);
                    }
                } else {
                    name = "";
                }

                // 推荐人手机号只保留前三位和后四位
                String phoneNumber = merchant.getPhoneNumber();
                // The full number is stored before masking, so the call features dial the real
                // number.
                mPhoneStr = phoneNumber;
                int phoneNumber1 = phoneNumber.length();
                String phone;
                // Keeps the first 3 and last 4 digits around Tool.getxing(length - 7). For an
                // 11-digit number that is substring(0,3), getxing(4), then substring(7,11). A
                // number shorter than 7 characters throws here, and the catch below logs it.
                phone = phoneNumber.substring(0, 3) + Tool.getxing(phoneNumber1 - 7) + phoneNumber.substring(phoneNumber1 - 4, phoneNumber1);

                // The masked name and phone are joined by two tab characters.
                mTjrTxt.setText(name + "\t\t" + phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeHeadSuccess() {

    }

    @Override
    public void getChangeInfoSuccess(boolean canChange, String message, ChangeCardOutBean bean) {
        // When the presenter allows a change, the response bean is handed to CardChangeActivity
        // under "data".
        if (canChange) {
            mContext.startActivity(new Intent(mContext, CardChangeActivity.class).putExtra("data", bean));
        } else {
            // Otherwise a one-button notice shows the server message; an empty message leaves the
            // layout's own text.
            View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_one_notice"), null);
            TextView btn = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn"));
            TextView content = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
            if (!TextUtils.isEmpty(message)) {
                content.setText(message);
            }

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            mDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
        }
    }

    @Override
    public void getProfitSuccess(String money) {
        // money must parse as a float; for example "12.50" makes the counter animate up to 12.5.
        // An empty string leaves the counter unchanged.
        if (!TextUtils.isEmpty(money)) {
            mMoneyTxt.withNumber(Float.valueOf(money)).start();
        }
    }

    @Override
    public void getSignInfoSuccess(final ArrayList<SigninOutBean> list) {
        // A null or empty list shows nothing, so no popup appears.
        if (list != null) {
            if (list.size() > 0) {
                View signView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin_everyday"), null);
                ImageView img_delete = ViewHelper.findView(signView, MResource.getIdByName(mContext, "id", "img_delete"));
                Button btn_sign = ViewHelper.findView(signView, MResource.getIdByName(mContext, "id", "btn_sign"));

                GridView mGraidview = ViewHelper.findView(signView, MResource.getIdByName(mContext, "id", "gridview"));
                GridViewSigninAdapter adapter = new GridViewSigninAdapter(mContext, list);
                mGraidview.setAdapter(adapter);

                // mContext is cast to Activity, so this view must be built with an Activity
                // context.
                mPopWindow = PopWindowUtil.showMatch((Activity) mContext, signView, mView, false);

                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopWindow != null) {
                            if (mPopWindow.isShowing()) {
                                mPopWindow.dismiss();
                            }
                        }
                    }
                });

                try {
                    // The sign button in the popup is red and active only while the merchant has
                    // not signed today; otherwise it is grey and disabled.
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null
                            && !WholeConfig.mLoginBean.getMerchant().isSign()) {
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

                btn_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed first, then sign() sends the request, and its
                        // success callback opens the result popup.
                        if (mPopWindow != null) {
                            if (mPopWindow.isShowing()) {
                                mPopWindow.dismiss();
                            }
                        }

                        sign(list);
                    }
                });
            }
        }
    }

    @Override
    public void IsSignSuccess() {
        // Called after a successful sign-in. It shows the integral recorded by sign(), and with no
        // integral the text ends at "+".
        View popView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pop_signin"), null);
        ImageView img_delete = ViewHelper.findView(popView, MResource.getIdByName(mContext, "id", "img_delete"));
        TextView integral = ViewHelper.findView(popView, MResource.getIdByName(mContext, "id", "integral"));
        mPop = PopWindowUtil.showMatch((Activity) mContext, popView, mView, false);
        if (!TextUtils.isEmpty(mDayIntergral)) {
            integral.setText("恭喜你已签到，积分+" + mDayIntergral);
        }else {
            integral.setText("恭喜你已签到，积分+");
        }
        Button btn_sign = ViewHelper.findView(popView, MResource.getIdByName(mContext, "id", "btn_know"));
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                }
            }
        });

        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                }
            }
        });

        // Re-fetches the user info as type 1, so the stored bean and the button pick up the new
        // signed state.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScroll, 1);
            }
        }
    }

    /**
     * Finds the entry whose date equals today's date from CommonUtils.getSystemDayTime; if several
     * match, the last one wins. With no match, mDayIntergral keeps its previous value, which
     * starts as "".
     */
    private void sign(ArrayList<SigninOutBean> list) {
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                String signdate = CommonUtils.getSystemDayTime();

                for (int i = 0; i < list.size(); i++) {
                    if (signdate.equals(list.get(i).getDate())) {
                        mDayIntergral = list.get(i).getIntegral();
                    }
                }
                // Sends the merchant number, the chosen integral and today's date string.
                mPresenter.IsSign(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mDayIntergral, signdate);
            }
        }
    }

    /**
     * 打开相机拍照
     */
    private void play() {
        // Only the camera permission is checked. When it is missing on API 23 or higher,
        // permissions are requested, and onRequestPermissionsResult starts the capture itself if
        // they are granted; below API 23 nothing happens.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the integer value of the "back" drawable id followed by "head.jpg",
            // in the external storage root.
            mFile = new File(Environment.getExternalStorageDirectory(), MResource.getIdByName(mContext, "drawable", "back") + "head.jpg");
            Uri fileUri;
            // From API 24 (N) the camera gets a FileProvider content Uri, whose authority is the
            // "packagename" string plus ".fileprovider", with read permission granted. Older
            // versions get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(MResource.getIdByName(mContext, "string", "packagename")) + ".fileprovider", mFile);//通过FileProvider创建一个content类型的Uri
            } else {
                fileUri = Uri.fromFile(mFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Started from the fragment, so the result reaches the fragment, not this view
            // directly.
            mFragment.startActivityForResult(intent, REQUEST_CODE);
        }

    }

    /**
     * 从相册选择
     */
    private void choose() {
        // Same pattern as play, for READ_EXTERNAL_STORAGE; a pending request continues in the
        // CODE_GALLERY_REQUEST branch of onRequestPermissionsResult.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_GALLERY_REQUEST);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mFragment.startActivityForResult(intent, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 选择拍照或者相册
     */
    private void headClick() {
        // Offers camera or gallery in a dialog; each choice starts its flow and then dismisses the
        // dialog.
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_choose"), null);
        final Dialog dialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
        // An empty BitmapDrawable replaces the dialog window background.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView play = dialog.findViewById(MResource.getIdByName(mContext, "id", "play"));
        TextView choose = dialog.findViewById(MResource.getIdByName(mContext, "id", "choose"));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
                dialog.dismiss();
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose();
                dialog.dismiss();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the three request codes started from this view. Result codes are checked for the
        // camera and the gallery, but not for verification.
        if (requestCode == REQUEST_CODE) {//相机
            if (resultCode == Activity.RESULT_OK) {
                // mFile is null when this instance did not start the capture itself. The newer of
                // the head.jpg and head_default.png files is then used. It is decoded and uploaded
                // only when it exists and is not empty; otherwise the retry toast is shown.
                if (mFile == null) {
                    mFile = new File(Environment.getExternalStorageDirectory(), MResource.getIdByName(mContext, "drawable", "back") + "head.jpg");
                    File defaultFile = new File(Environment.getExternalStorageDirectory(), MResource.getIdByName(mContext, "drawable", "back") + "head_default.png");
                    if (!mFile.exists() || defaultFile.lastModified() > mFile.lastModified()) {
                        mFile = defaultFile;
                    }
                    try {
                        boolean newFile = mFile.exists() && mFile.length() > 0;
                        if (newFile) {
                            String path = mFile.getAbsolutePath().toString();
                            // The bitmap is decoded at twice the avatar view's width, then
                            // uploaded as Base64 through changeHead when a merchant number is
                            // present.
                            mBitmap = ReadImgToBinary2.getBitmap(path, mHeadImg.getWidth() * 2, mHeadImg.getWidth() * 2);
                            mHeadImg.setImageBitmap(mBitmap);
                            mHeadImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                                    mPresenter.changeHead(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), ReadImgToBinary2.imgToBase64(mFile.getAbsolutePath(), mHeadImg.getWidth(), mHeadImg.getWidth(), mBitmap, null));
                                }
                            }
                        } else {
                            showToast("保存失败！请重新拍照");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This instance started the capture, so mFile already points at the expected
                    // output and is decoded without an existence check.
                    String path = mFile.getAbsolutePath().toString();
                    mBitmap = ReadImgToBinary2.getBitmap(path, mHeadImg.getWidth() * 2, mHeadImg.getHeight() * 2);
                    mHeadImg.setImageBitmap(mBitmap);
                    mHeadImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                            mPresenter.changeHead(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), ReadImgToBinary2.imgToBase64(mFile.getAbsolutePath(), mHeadImg.getWidth(), mHeadImg.getWidth(), mBitmap, null));
                        }
                    }
                }
            }
        } else if (requestCode == CODE_GALLERY_REQUEST) {//相册
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // 得到图片的全路径
                        Uri selectedImage = data.getData();
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column.
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};

                        Cursor c = mContext.getContentResolver().query(selectedImage, filePathColumns, null, null, null);

                        //将游标移动到开头
                        String imagePath;
                        // The cursor is closed even if reading the column throws; the outer catch
                        // then tries the fallback.
                        try {
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            imagePath = c.getString(columnIndex);
                        } finally {
                            c.close();
                        }
                        mBitmap = ReadImgToBinary2.getBitmap(imagePath, mHeadImg.getWidth() * 2, mHeadImg.getWidth() * 2);
                        mHeadImg.setImageBitmap(mBitmap);
                        mHeadImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                                mPresenter.changeHead(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), ReadImgToBinary2.imgToBase64(imagePath, mHeadImg.getWidth(), mHeadImg.getWidth(), mBitmap, null));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Fallback when the query fails: the Uri's own path is used directly.
                            // If that also fails, a "选择图片失败" toast is shown.
                            String path = data.getData().getPath();
                            mBitmap = ReadImgToBinary2.getBitmap(path, mHeadImg.getWidth() * 2, mHeadImg.getWidth() * 2);

                            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                                    mPresenter.changeHead(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), ReadImgToBinary2.imgToBase64(path, mHeadImg.getWidth(), mHeadImg.getWidth(), mBitmap, null));
                                }
                            }

                            mHeadImg.setImageBitmap(mBitmap);
                            mHeadImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(mContext, "选择图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (requestCode == REAL_NAME_REQUEST) {//实名认证
            // Reloads the user info as type 1 after returning from verification, so the check
            // state and label update.
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    mPresenter.getUserInfo(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mScroll, 1);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // This path writes to head_default.png rather than head.jpg, and
                // onActivityResult's null-file branch compares the two files by modification time.
                mFile = new File(Environment.getExternalStorageDirectory(), MResource.getIdByName(mContext, "drawable", "back") + "head_default.png");

                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(MResource.getIdByName(mContext, "string", "packagename")) + ".fileprovider", mFile);
                } else {
                    fileUri = Uri.fromFile(mFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                mFragment.startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (requestCode == CODE_GALLERY_REQUEST) {
            // The gallery is opened without checking grantResults.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            mFragment.startActivityForResult(pickIntent, CODE_GALLERY_REQUEST);
        } else if (requestCode == 1) {//打电话
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mPhoneStr)) {
                    CommonUtils.playPhone(mContext, mPhoneStr, 1);
                }
            } else {
                showToast("请打开电话权限");
            }
        } else if (requestCode == 2) {//打电话
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mPhoneNo)) {
                    CommonUtils.playPhone(mContext, mPhoneNo, 2);
                }
            } else {
                showToast("请打开电话权限");
            }
        }
    }

    /**
     * 会员管理
     */
    private void manager() {
        // Shared gate used by most entries: with no login, CommonUtils.checkLogin runs; when check
        // state is not 2 (approved), CommonUtils.checkRealNanmeState runs; only then does the
        // target screen open.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                mContext.startActivity(new Intent(mContext, HuiYuanActivity.class));
            }
        }
    }

    /**
     * 变更卡片
     */
    private void changeCard() {
        // Passes the gates, then asks the presenter whether the card can be changed;
        // getChangeInfoSuccess opens the screen or shows the notice.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                //银行卡返回数据成功后跳转到
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                        String merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                        mPresenter.getChangeInfo(merchantNo);
                    }
                }
            }
        }
    }

    /**
     * 我的分润
     */
    private void myFenRun() {
        // Opens the profit-share screen through the same login and verification gates.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                mContext.startActivity(new Intent(mContext, FenRunYueActivity.class));
            }
        }
    }

    /**
     * 升级
     */
    private void update() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                // Only when WholeConfig.mShowUpdate is exactly "true" does UpgradeActivity open,
                // with the merchant number ("" if missing) and Level (-1 if missing); any other
                // value opens UpgradeHideActivity.
                if (!TextUtils.isEmpty(WholeConfig.mShowUpdate) && WholeConfig.mShowUpdate.equals("true")) {
                    String merchantNo = "";
                    int levelValue = -1;
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                        merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    }

                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                        levelValue = WholeConfig.mLoginBean.getMerchant().getLevelValue();
                    }

                    mContext.startActivity(new Intent(mContext, UpgradeActivity.class).putExtra("merchantNo", merchantNo).putExtra("Level", levelValue));
                } else {
                    mContext.startActivity(new Intent(mContext, UpgradeHideActivity.class).putExtra("title", "我要升级"));
                }
            }
        }
    }

    /**
     * 拨打推荐人电话
     */
    private void callTjr() {
        // mPhoneStr is filled only by a type-2 user-info result, so before that arrives this shows
        // "未有推荐人".
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            if (TextUtils.isEmpty(mPhoneStr)) {
                showToast("未有推荐人");
            } else {
                View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
                TextView content = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
                TextView sure = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
                TextView cancle = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
                content.setText("确定拨打推荐人电话？");

                // Confirming dismisses the dialog and dials with type 1, the same code that
                // onRequestPermissionsResult uses for the recommender.
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                            mPhoneDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(mPhoneStr)) {
                            CommonUtils.playPhone(mContext, mPhoneStr, 1);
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

                mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
            }
        }
    }

    private void playPhone() {
        // The four popup targets are wired to this class's onClick, which handles them in its last
        // branches.
        View popView = mInflater.inflate(R.layout.pop_playphone, null);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "top"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "cancle"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_1"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_2"), this);
        // Kept in mPopupWindow so the cancel, top and phone branches can dismiss it.
        mPopupWindow = PopWindowUtil.showPopWindow(popView, mView, false);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved on every click, partly by name through MResource and partly from R.id,
        // matching how initView and playPhone registered them.
        if (view.getId() == MResource.getIdByName(mContext, "id", "img_head")) {//换头像
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                headClick();
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "top_layout")) {//点击头像
            // Opens login and finishes the host activity only when the phone label shows the
            // tip_login_type string.
            if (mPhoneTxt.getText().toString().equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_login_type")))) {//未登录
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                ((Activity) mContext).finish();
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "huiyuan")) {//会员管理
            manager();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "real_layout")) {//实名认证
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null) {
                    LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
                    // The check state is re-read from the bean here, not taken from refreshData's
                    // copy.
                    mCheckState = merchant.getCheckState();
                    // In review or approved (1 or 2) shows the read-only status screen. Any other
                    // state opens the submission screen for a result, so the REAL_NAME_REQUEST
                    // branch refreshes afterwards.
                    if (mCheckState == 1 || mCheckState == 2) {
                        mContext.startActivity(new Intent(mContext, RealNameTxtActivity.class).putExtra("type", 1));
                    } else {
                        mFragment.startActivityForResult(new Intent(mContext, RealName2Activity.class), REAL_NAME_REQUEST);
                    }
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "ewm_layout")) {
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, UpEwmActivity.class));
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "mima_layout")) {//修改密码
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                // The password screen needs only a login, not verification; it gets the phone
                // number, or "" when there is no merchant.
                String phone = "";
                if (WholeConfig.mLoginBean.getMerchant() != null) {
                    phone = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                }
                mContext.startActivity(new Intent(mContext, ModifyPwdActivity.class).putExtra("phone", phone));
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "yhk_layout")) {//信用卡
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    //跳转到信用卡页面
                    mContext.startActivity(new Intent(mContext, XinYongKaActivity.class).putExtra("title", "信用卡").putExtra("type", 2));
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "cxk_layout")) {//储蓄卡
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, XinYongKaActivity.class).putExtra("title", "储蓄卡").putExtra("type", 1));
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "change_layout")) {//变更卡片
            changeCard();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "setting")) {//设置
            mContext.startActivity(new Intent(mContext, SettingActivity.class));
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "zhanghu")) {//我的分润
            myFenRun();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "tuijianr_layout")) {//拨打推荐人电话
            callTjr();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "sj_layout")) {//升级
            update();
        } else if (view.getId() == R.id.tv_intergral) {//每日签到

        } else if (view.getId() == R.id.intergral_layout) {
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, SignIntergralDetailActivity.class));
                }
            }
        } else if (view.getId() == R.id.intergral_qiandao_layout) {
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, SignIntergralDetailActivity.class));
                }
            }
        } else if (view.getId() == R.id.trade_record_layout) {//交易记录
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, TradeRecordActivity.class));
                }
            }
        } else if (view.getId() == R.id.kefu_layout) {//联系客服
            playPhone();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "cancle") || view.getId() == MResource.getIdByName(mContext, "id", "top")) {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "phone_1")) {
            // Stores the service number before calling, so a permission result with code 2 can
            // still dial it.
            mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));
            CommonUtils.playPlone(mContext, 2, mPhoneNo, mFragment);
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "phone_2")) {
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                // Calling the recommender needs a login and a known recommender number; the popup
                // is dismissed only when the call goes ahead.
                if (TextUtils.isEmpty(mPhoneStr)) {
                    showToast("未有推荐人");
                } else {
                    CommonUtils.playPlone(mContext, 1, mPhoneStr, mFragment);
                    if (mPopupWindow != null) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.address_layout) {
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else {
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                    CommonUtils.checkRealNanmeState(mContext);
                } else {
                    mContext.startActivity(new Intent(mContext, JwxfAdressChooseActivity.class));
                }
            }
        }
    }
}
