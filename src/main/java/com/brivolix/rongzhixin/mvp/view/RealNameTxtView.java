/*
 * Drives a real-name verification form: it fills fields from the launching intent and the global
 * login data, lets the user pick a bank, an account address and a branch, then validates and
 * submits through the presenter. obtainRootView inflates the layout, wires clicks and runs
 * initData, which ends by asking the presenter for the bank list; the presenter answers through
 * getBankInfoSuccess, getUserInfoSuccess and commitInfoSuccess. setPresenter must be called before
 * obtainRootView, because initData calls the presenter. The host activity must forward
 * onActivityResult (request 1, branch choice) and onRequestPermissionsResult (request 7, storage
 * and camera). After a successful submit the code either moves on to face liveness or shows a
 * success dialog.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.BankInfoAdapter;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.OfflineFaceLivenessActivity;
import com.brivolix.rongzhixin.activity.ZhActivity;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.RealInfoOnBean1;
import com.brivolix.rongzhixin.bean.RealNeedBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.RealNameTxtContract;
import com.brivolix.rongzhixin.mvp.presenter.RealNameTxtPresenter;
import com.brivolix.rongzhixin.myview.ChangeAddressPopwindow;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

public class RealNameTxtView extends BaseView implements RealNameTxtContract.View, View.OnClickListener, ChangeAddressPopwindow.OnAddressCListener {


    private View mView;
    private Button mBtn;
    private TextView mNameTxt;
    private TextView mCardNo;
    private TextView mCardAdress;
    private TextView mBankTxt;
    private TextView mBankNoTxt;
    private EditText mPhoneTxt;
    private TextView mBankAdress;
    private TextView mBankTwo;
    private RelativeLayout mBankAdressLayout;
    private RelativeLayout mBankTwoLayout;
    /**
     * Province name from the login data or the address popup; it starts empty and is passed back
     * to the popup as its preselection.
     */
    private String mProvince = "";
    private RelativeLayout mYhLayout;
    private RealNameTxtPresenter mPresenter;
    /**
     * Branch code from the login data or from the branch screen's result; it is sent in the bank
     * info on commit.
     */
    private String mOpenStlno;
    /**
     * Bank code from the login data or the bank wheel; zhiHangClic prefers mBankData's code when a
     * bank has been matched or picked.
     */
    private String mBankCode;
    /**
     * Stays null until the login data or the address popup supplies a city; zhiHangClic will not
     * open the branch screen without it.
     */
    private String mCityName;
    /**
     * 0 means the city is unset; commit refuses to submit while this or mProvinceId is 0, and the
     * address popup only overwrites it with nonzero ids.
     */
    private int mCityId;
    private int mProvinceId;
    /**
     * Merchant ID; a value of 0 or less in initData triggers a user-info refetch, and
     * getUserInfoSuccess updates it.
     */
    private int mId;
    /**
     * Field initializers run after the BaseView constructor returns, so this depends on mContext
     * having been set there.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    /**
     * First holds the province+city text shown as the account address, and later the branch name
     * returned by the branch screen.
     */
    private String mKaiHuZhiHang = "";
    /**
     * Intent extra "type": 1 shows the data read-only and the button closes; 2 allows editing and
     * the button submits; any other value leaves the button with no action.
     */
    private int mType;
    private PopupWindow mBankPop;
    private WheelView mWheelBank;
    /**
     * Latest list from the presenter; the bank wheel's positions index straight into it.
     */
    private ArrayList<BankInfo.Bank> mBankList;
    /**
     * Bank matched by name on load or chosen on the wheel; it supplies the bank code.
     */
    private BankInfo.Bank mBankData;
    private Dialog mDialog;
    /**
     * "2" when face recognition is still pending (more steps follow), "1" otherwise; it stays null
     * when there is no merchant data, and it is sent as the last field of the commit bean.
     */
    private String isLastStep;
    //认证状态
    private int mCheckState;
    //整理后的认证信息
    private RealNeedBean mNeedBean;
    /**
     * Image path from the intent, passed on unchanged to the liveness screen.
     */
    private String mFontPath;
    /**
     * Defaults to true when the intent lacks the extra, and is forwarded to the liveness screen.
     */
    private boolean mIsNet;

    public RealNameTxtView(Context context) {
        super(context);

    }

    /**
     * Must run before obtainRootView, since initData calls mPresenter.getUserInfo and getBankInfo.
     */
    public void setPresenter(RealNameTxtPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Resources are resolved by name at runtime through MResource instead of generated R ids.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_realtxt"), null);
        initView();
        initData();
        return mView;
    }

    /**
     * All four clickable views share this object as their listener, and onClick tells them apart
     * by comparing resolved ids.
     */
    private void initView() {
        mYhLayout = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "yh_layout"));
        mBtn = (Button) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "btn"));
        mNameTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name"));
        mCardNo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "card_no"));
        mCardAdress = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "card_adress"));
        mBankTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_txt"));
        mBankNoTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_no"));
        mPhoneTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "phone"));
        mBankAdress = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_adress_txt"));
        mBankTwo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_two_txt"));
        mBankAdressLayout = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_adress_layout"));
        mBankTwoLayout = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_two_layout"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "bank_adress_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "bank_two_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "yh_layout"), this);
    }

    /**
     * Reads the intent extras, prefills the bank fields from the global login bean, refetches the
     * user when no merchant ID is known, then sets up the form for the mode in mType.
     */
    private void initData() {
        mNeedBean = (RealNeedBean) ((Activity) mContext).getIntent().getSerializableExtra("data");
        mType = ((Activity) mContext).getIntent().getIntExtra("type", 0);
        mFontPath = ((Activity) mContext).getIntent().getStringExtra("Path");
        mIsNet = ((Activity) mContext).getIntent().getBooleanExtra("mIsNet", true);

        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                mCheckState = bean.getCheckState();
                if (!TextUtils.isEmpty(bean.getReserveNumber())) {
                    mPhoneTxt.setText(bean.getReserveNumber().trim());
                }
                if (!TextUtils.isEmpty(bean.getCity())) {
                    // A non-numeric city or province string makes Integer.valueOf throw
                    // NumberFormatException here.
                    mCityId = Integer.valueOf(bean.getCity().trim());
                }
                if (!TextUtils.isEmpty(bean.getProvince())) {
                    mProvinceId = Integer.valueOf(bean.getProvince().trim());
                }
                mId = bean.getID();
            }

            if (WholeConfig.mLoginBean.getBank_stlno() != null) {
                LoginOutBean.BankStlnoBean bean = WholeConfig.mLoginBean.getBank_stlno();
                if (!TextUtils.isEmpty(bean.getBANK_CODE())) {
                    mBankCode = bean.getBANK_CODE();
                }
                if (!TextUtils.isEmpty(bean.getOPEN_STLNO())) {
                    mOpenStlno = bean.getOPEN_STLNO();
                }
                if (!TextUtils.isEmpty(bean.getPROV())) {
                    mProvince = bean.getPROV().trim();
                    // The address text is built by concatenation, e.g. province "P" and city "C"
                    // give "PC"; with only a city it is just "C".
                    mKaiHuZhiHang = bean.getPROV().trim();
                }
                if (!TextUtils.isEmpty(bean.getCITY())) {
                    mCityName = bean.getCITY().trim();
                    mKaiHuZhiHang = mKaiHuZhiHang + bean.getCITY().trim();
                }
                // Set even when both parts are empty, which leaves the field blank.
                mBankAdress.setText(mKaiHuZhiHang);
                if (!TextUtils.isEmpty(bean.getBANK_NAME())) {
                    mBankTwo.setText(bean.getBANK_NAME().trim());
                }
            }
        }
        //没有商户ID时，按商户号重新获取用户信息
        if (mId <= 0) {
            // The merchant number comes from the login data if present, otherwise from
            // SharedPreferences "main" under "mchtNo"; if both are empty, no request is made and
            // mId stays 0.
            String str = "";
            LoginOutBean.UserData data = WholeConfig.mLoginBean;
            if (data != null && data.getMerchant() != null && !TextUtils.isEmpty(data.getMerchant().getMerchantNo())) {
                str = data.getMerchant().getMerchantNo();
            } else {
                SharedPreferences preferences = mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
                if (preferences != null) {
                    String mch_no = preferences.getString("mchtNo", "");
                    if (!TextUtils.isEmpty(mch_no)) {
                        str = mch_no;
                    }
                }
            }
            if (!TextUtils.isEmpty(str)) {
                mPresenter.getUserInfo(str);
            }
        }
        //认证
        if (mType == 2) {
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                // The same face-recognition check is repeated in commitInfoSuccess to decide
                // whether submission leads on to liveness.
                if (bean.getFaceRecognitionState() == 0) {
                    mBtn.setText("下一步");
                    isLastStep = "2";
                } else {
                    mBtn.setText("提交");
                    isLastStep = "1";
                }
            } else {
                // Without merchant data isLastStep is left null.
                mBtn.setText("提交");
            }
            if (mNeedBean != null) {
                if (!TextUtils.isEmpty(mNeedBean.getIdName())) {
                    mNameTxt.setText(mNeedBean.getIdName());
                }
                if (!TextUtils.isEmpty(mNeedBean.getIdNo())) {
                    mCardNo.setText(mNeedBean.getIdNo());
                }
                if (!TextUtils.isEmpty(mNeedBean.getIdAdress())) {
                    mCardAdress.setText(mNeedBean.getIdAdress());
                }
                if (!TextUtils.isEmpty(mNeedBean.getCardName())) {
                    mBankTxt.setText(mNeedBean.getCardName());
                }
                if (!TextUtils.isEmpty(mNeedBean.getCardNo())) {
                    // Spaces are stripped, e.g. "6222 0000 1111 2222" becomes "6222000011112222",
                    // so the length check in commit counts digits only.
                    mBankNoTxt.setText(mNeedBean.getCardNo().replaceAll(" ", "").trim());
                }
            }
            //查看
        } else if (mType == 1) {
            // Read-only mode disables the three picker rows and the phone field, and fills the
            // text from the login bean rather than from the intent bean.
            mBtn.setText("关闭");
            mBankTwoLayout.setEnabled(false);
            mBankTwoLayout.setClickable(false);
            mYhLayout.setEnabled(false);
            mYhLayout.setClickable(false);
            mBankAdressLayout.setEnabled(false);
            mBankAdressLayout.setClickable(false);
            mPhoneTxt.setEnabled(false);
            mPhoneTxt.setClickable(false);

            if (WholeConfig.mLoginBean != null) {
                if (WholeConfig.mLoginBean.getMerchant() != null) {
                    LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
                    if (!TextUtils.isEmpty(bean.getName())) {
                        mNameTxt.setText(bean.getName());
                    }
                    if (!TextUtils.isEmpty(bean.getIDCardNo())) {
                        mCardNo.setText(bean.getIDCardNo());
                    }
                    if (!TextUtils.isEmpty(bean.getDetailAddress())) {
                        mCardAdress.setText(bean.getDetailAddress());
                    }
                }
                if (WholeConfig.mLoginBean.getBank_stlno() != null) {
                    LoginOutBean.BankStlnoBean bean = WholeConfig.mLoginBean.getBank_stlno();
                    if (!TextUtils.isEmpty(bean.getBANK())) {
                        mBankTxt.setText(bean.getBANK());
                    }
                }
                if (WholeConfig.mLoginBean.getBankInfo() != null) {
                    LoginOutBean.BankInfoBean bean = WholeConfig.mLoginBean.getBankInfo();
                    if (!TextUtils.isEmpty(bean.getCardNo())) {
                        mBankNoTxt.setText(bean.getCardNo());
                    }
                }
            }
        }
        //获取银行卡数据 固定传入1
        mPresenter.getBankInfo(1);
    }

    /**
     * Called by the host activity; code 7 matches the request made in commitInfoSuccess.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 7) {  //存储和相机两项权限都已授权
            // The length check covers the empty arrays that come back when the request is
            // interrupted, and both grants are needed to continue.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                stepRz();
            } else {
                showToast("需要存储和相机权限");
            }
        }
    }

    /**
     * Requires mNeedBean to be non-null; it rebuilds the bean with its second and third fields set
     * to null, and opens the liveness screen with the same path and network flag this screen
     * received.
     */
    private void stepRz() {
        RealNeedBean bean = new RealNeedBean(mNeedBean.getmImagName(), null, null, mNeedBean.getIdName(), mNeedBean.getIdAdress(),
                mNeedBean.getIdNo(), mNeedBean.getIdTime(), mNeedBean.getIdBanLiPlace(), mNeedBean.getCardName(), mNeedBean.getCardNo());
        Intent intent = new Intent(mContext, OfflineFaceLivenessActivity.class);
        //图片地址
        intent.putExtra("Path", mFontPath);
        //网络标识
        intent.putExtra("mIsNet", mIsNet);
        intent.putExtra("data", bean);
        mContext.startActivity(intent);
    }

    /**
     * Opens the address picker preset to the current province and city; the choice comes back
     * through onClick(String, String, String, int, int).
     */
    private void bankAdressClick() {

        ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(mContext);
        popwindow.setAddress(mProvince, mCityName, "");
        popwindow.setOutsideTouchable(true);
        popwindow.setAddresskListener(this);
        // PopupWindow generally needs a background drawable for outside-touch dismissal to take
        // effect.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(mContext, 1.0f);
            }
        });
        // Full alpha is set here too, so this popup does not dim the screen, unlike the bank
        // wheel.
        CommonUtils.backgroundAlpha(mContext, 1.0f);
        // -16 dp converted to pixels, used as the x offset; e.g. at density 2.0 it is -32 px. The
        // y offset of 20 is raw pixels.
        int heightDef = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, mContext.getResources().getDisplayMetrics());
        popwindow.showAsDropDown(mCardAdress, heightDef, 20);

    }


    /**
     * 打开支行选择
     */
    public void zhiHangClic() {
        // A matched or picked bank overrides the code that came from the login data.
        if (mBankData != null) {
            mBankCode = mBankData.getBankcode();
        }
        // Bank name, bank code and city are all needed; the result arrives in onActivityResult
        // under request code 1.
        if (!TextUtils.isEmpty(mBankTxt.getText().toString()) && !TextUtils.isEmpty(mBankCode) && !TextUtils.isEmpty(mCityName)) {
            Intent intent = new Intent(mContext, ZhActivity.class);
            intent.putExtra("BankCode", mBankCode);
            intent.putExtra("CityName", mCityName);
            intent.putExtra("AeeaName", "");
            ((Activity) mContext).startActivityForResult(intent, 1);

        } else if (!TextUtils.isEmpty(mBankTxt.getText().toString()) && !TextUtils.isEmpty(mBankCode)) {
            if (mCityName == null || mCityName.equals("")) {
                showToast("请选择开户地址");
            }
        } else {
            // Reached when the bank name or bank code is missing.
            showToast("请选择所属银行");
        }
    }

    //获取到银行信息
    @Override
    public void getBankInfoSuccess(ArrayList<BankInfo.Bank> Data, int type) {
        // Stored for both request types, because the wheel's confirm button indexes into this list
        // later.
        mBankList = Data;
        //默认获取
        if (type == 1) {
            if (mBankList != null && mBankList.size() > 0) {
                if (mNeedBean != null && !TextUtils.isEmpty(mBankTxt.getText().toString())) {
                    for (int i = 0; i < mBankList.size(); i++) {
                        if (mBankList.get(i) != null && !TextUtils.isEmpty(mBankList.get(i).getBankname())) {
                            // Uses a substring match against the shown bank text; when several
                            // entries match, the last one in the list is kept.
                            if (mBankList.get(i).getBankname().contains(mBankTxt.getText().toString())) {
                                mBankData = mBankList.get(i);
                            }
                        }
                    }
                }
            }
            //点击获取
        } else if (type == 2) {
            try {
                if (mBankList != null && mBankList.size() > 0) {
                    ArrayList<String> banks = new ArrayList<>();
                    for (int i = 0; i < mBankList.size(); i++) {
                        String bankName = mBankList.get(i).getBankname();
                        // Null names become "" so that every wheel position maps one-to-one onto
                        // the same index in mBankList.
                        banks.add(bankName == null ? "" : bankName.trim());
                    }
                    // A new popup and wheel are built on every click.
                    createPw();
                    //滚轮数据设置
                    mWheelBank.setViewAdapter(new BankInfoAdapter(mContext, banks, 0));
                    // Dims the screen to 0.7; the dismiss listener set in createPw restores it to
                    // 1.0.
                    CommonUtils.backgroundAlpha(mContext, 0.7f);
                    mBankPop.showAtLocation(mBankAdress, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
                // Any exception while building or showing the wheel is printed and otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }


    /**
     * Reuses the address picker layout, hides the province and area wheels, and puts the bank list
     * on the middle wheel.
     */
    private void createPw() {
        View v = mInflater.inflate(MResource.getIdByName(mContext, "layout", "edit_changeaddress_pop_layout"), null);
        final WheelView wv_address_province = (WheelView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "wv_address_province"));
        mWheelBank = (WheelView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "wv_address_city"));
        mWheelBank.setWheelBackground(MResource.getIdByName(mContext, "color", "colorWhite"));
        final WheelView wv_address_area = (WheelView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "wv_address_area"));
        TextView btnSure = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "btn_myinfo_sure"));
        TextView btnCancel = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "btn_myinfo_cancel"));
        wv_address_province.setVisibility(View.GONE);
        wv_address_area.setVisibility(View.GONE);
        // Focusable and full-screen, so touches go to the popup until it is dismissed.
        mBankPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBankPop.setOutsideTouchable(true);
        mBankPop.setBackgroundDrawable(new BitmapDrawable());
        mBankPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(mContext, 1.0f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankPop.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBankList != null) {
                    // The wheel index is used directly as the list index, which relies on the
                    // adapter having been built in list order.
                    mBankData = mBankList.get(mWheelBank.getCurrentItem());
                    if (mBankData != null) {

                        if (!TextUtils.isEmpty(mBankData.getBankname())) {
                            mBankTxt.setText(mBankData.getBankname());
                        }
                        // Switching to a different bank clears the branch, which belonged to the
                        // previous bank.
                        if (!TextUtils.equals(mBankData.getBankcode(), mBankCode)) {
                            mBankTwo.setText("");
                        }
                        mBankCode = mBankData.getBankcode();
                    }


                }
                mBankPop.dismiss();
            }
        });
    }

    //提交成功
    @Override
    public void commitInfoSuccess() {

        // Pending face recognition (state 0) leads to the liveness screen, asking for storage and
        // camera first if either is missing; every other case, including missing merchant data,
        // shows the success dialog.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
            if (bean.getFaceRecognitionState() == 0) {

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // The answer comes back through onRequestPermissionsResult with code 7, which
                    // the host must forward.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 7);
                } else {
                    stepRz();
                }

            } else {
                showDialog();
            }
        } else {
            showDialog();
        }
    }

    /**
     * Shows a one-button notice; confirming marks the user as logged in, opens FirstActivity with
     * type 3 and finishes this screen.
     */
    private void showDialog() {
        View v = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_login_notice"), null);
        final TextView sure = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "sure"));
        final TextView cancle = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "cancle"));
        final TextView cotent = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "cotent"));
        TextView Title = (TextView) ViewHelper.findView(v, MResource.getIdByName(mContext, "id", "title"));

        Title.setText("提示");
        Title.setTextColor(Color.parseColor("#333333"));
        cotent.setText("实名认证提交成功");
        cancle.setVisibility(View.GONE);
        sure.setText("确认");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                WholeConfig.mIsLoginIn = true;
                mContext.startActivity(new Intent(mContext, FirstActivity.class).putExtra("type", 3));
                ((Activity) mContext).finish();
            }
        });
        mDialog = DialogUtils.showDialogNoTitle(mContext, v, false, false);
    }

    //获取到用户信息
    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData data) {

        // Replaces the global login bean even when data is null; only mId is refreshed here, and
        // fields already filled in initData are not updated.
        WholeConfig.mLoginBean = data;
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();

            mId = bean.getID();
        }
    }

    /**
     * Checks fields in order and stops at the first failure with a toast: ID number exactly 18
     * characters after trim, card number at least 16 characters, phone exactly 11 characters, and
     * address and branch non-empty.
     */
    private void commit() {
        String name = mNameTxt.getText().toString();
        if (name == null || name.equals("")) {
            showToast("收款人姓名不能为空");
            return;
        }
        String id = mCardNo.getText().toString().trim();
        if (id == null || id.equals("") || id.length() != 18) {
            showToast("收款人身份证不正确");
            return;
        }

        String site = mCardAdress.getText().toString();
        if (site == null || site.equals("")) {
            showToast("详细地址不能为空");
            return;
        }
        String type = mBankTxt.getText().toString();
        if (type == null || type.equals("")) {
            showToast("请选择所属银行");
            return;
        }
        String number = mBankNoTxt.getText().toString();
        if (number == null || number.equals("")) {
            showToast("银行卡号不能为空");
            return;
        } else if (number.length() < 16) {
            showToast("银行卡号最少为16位");
            return;
        }
        String phone = mPhoneTxt.getText().toString();
        if (phone == null || phone.equals("") || phone.length() != 11) {
            showToast("预留手机不正确");
            return;
        }
        String ssq = mBankAdress.getText().toString();
        if (ssq == null || ssq.equals("")) {
            showToast("请选择开户地址");
            return;
        }
        String psw_two = mBankTwo.getText().toString();
        if (psw_two == null || psw_two.equals("")) {
            showToast("请选择所属支行");
            return;
        }
        // State 4 blocks submission and opens FirstActivity; states 0, 3 and 5 submit; any other
        // state passes validation but submits nothing.
        if (mCheckState == 4) {
            showToast("该用户是黑名单用户，请联系客服");
            mContext.startActivity(new Intent(mContext, FirstActivity.class));
            return;
        } else if (mCheckState == 0 || mCheckState == 3 || mCheckState == 5) {
            // The region ids default to 0 and are only set from the login data or the address
            // popup.
            if (mCityId == 0 || mProvinceId == 0) {
                showToast("请重新选择开户地址");
                return;
            }
            //银行卡信息
            RealInfoOnBean1.BankInfo bankIndo = new RealInfoOnBean1.BankInfo(psw_two, mBankCode, mOpenStlno,
                    number, mCityId + "", name, mProvinceId + "", "1");
            //商户信息
            RealInfoOnBean1.MerchantInfo merchantInfo = new RealInfoOnBean1.MerchantInfo(mCityId + "", site, "", id, name, name, phone,
                    "", mProvinceId + "", "0", mId + "");
            //图片地址
            ArrayList<String> mImagName = new ArrayList<>();
            // Falls back to an empty image list when the intent bean has none.
            if (mNeedBean != null && mNeedBean.getmImagName() != null) {
                mImagName = mNeedBean.getmImagName();
            }
            RealInfoOnBean1 bean = new RealInfoOnBean1(bankIndo, merchantInfo, mImagName, isLastStep + "");

            mPresenter.commitInfo(bean);
        }
    }

    /**
     * Request 1 is the branch screen started in zhiHangClic; its "name" extra replaces the address
     * text in mKaiHuZhiHang and is shown as the branch, and "OPEN_STLNO" becomes the branch code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {    //银行开户支行  选择支行
            if (data != null) {
                mKaiHuZhiHang = data.getStringExtra("name");
                String open_stlno = data.getStringExtra("OPEN_STLNO");
                mBankTwo.setText(mKaiHuZhiHang);
                mOpenStlno = open_stlno;
            }
        }
    }

    private void bankClick() {
        // Type 2 tells getBankInfoSuccess to open the wheel instead of silently matching a bank.
        mPresenter.getBankInfo(2);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click and compared against the clicked view.
        int i = view.getId();
        if (i == MResource.getIdByName(mContext, "id", "bank_adress_layout")) {
            bankAdressClick();
        } else if (i == MResource.getIdByName(mContext, "id", "bank_two_layout")) {
            zhiHangClic();
        } else if (i == MResource.getIdByName(mContext, "id", "btn")) {
            // In read-only mode the button closes the screen; in edit mode it validates and
            // submits.
            if (mType == 1) {
                ((Activity) mContext).finish();
            } else if (mType == 2) {
                commit();
            }
        } else if (i == MResource.getIdByName(mContext, "id", "yh_layout")) {
            bankClick();
        }
    }

    @Override
    public void onClick(String province, String city, String area, int provinceId, int cityId) {
        if (cityId != 0) {
            mCityId = cityId;
        }
        if (provinceId != 0) {
            mProvinceId = provinceId;
        }

        if (!TextUtils.equals(city.trim(), mCityName)) {
            mBankTwo.setText("");
        }
        mCityName = city.trim();
        mProvince = province.trim();
        mBankAdress.setText(mProvince + mCityName + area.trim());
    }
}
