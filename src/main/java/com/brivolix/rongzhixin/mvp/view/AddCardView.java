/*
 * Drives a bank-card binding screen in an MVP setup: it inflates the add-card layout, prefills
 * holder and settlement fields from WholeConfig.mLoginBean, and passes user actions to
 * AddCardPresenter, whose results come back through the AddCardContract.View callbacks. Bank,
 * region and branch pickers, plus a debounced card-number lookup, fill shared fields such as
 * mBankCode, mProvinceId, mCityId and mOpenStlno. Sending a code starts a bind check and a
 * 60-second countdown. Submitting runs commit, which validates the form and asks the presenter to
 * check the code. Only checkCodeSuccess builds AddCardOnBean and calls addCard, and addCardSuccess
 * then closes the screen with result 2.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.BankInfoAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.ZhActivity;
import com.brivolix.rongzhixin.bean.AddCardOnBean;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.CardInfoOutBean;
import com.brivolix.rongzhixin.bean.CheckBindOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.AddCardContract;
import com.brivolix.rongzhixin.mvp.presenter.AddCardPresenter;
import com.brivolix.rongzhixin.myview.ChangeAddressPopwindow;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

/**
 * Implements three callback roles: presenter results, clicks on the form rows, and the region
 * popup's onClick(province, city, area, provinceId, cityId).
 */
public class AddCardView extends BaseView implements AddCardContract.View, View.OnClickListener, ChangeAddressPopwindow.OnAddressCListener {
    private EditText mNameTxt;//姓名
    private EditText mManIdTxt;//身份证号
    private EditText mPhoneTxt;//手机号
    private RelativeLayout mBankTwo;//支行
    private RelativeLayout mBankAdress;//支行开户地址
    private LinearLayout mLayoutBody2;
    private TextView mBankTxt;//银行类型
    private TextView mCardAdress;//银行开户地址
    private TextView mBankAdressTwo;//银行开户支行地址
    private EditText mDetailAdress;//开户详细地址
    private EditText mCardNo;//银行卡号
    private EditText mCodeEdit;//验证码
    private EditText mCV2;
    private EditText mValidTerm;
    private Button mSend;//发送验证码
    /**
     * Holds the bank wheel; createPw replaces it every time the bank list is shown, and its
     * current index points into mBankList.
     */
    private WheelView mWvCitys;//银行列表


    /**
     * Must be set through setPresenter before the user can type or click, because the watcher and
     * click handlers call it without a null check.
     */
    private AddCardPresenter mPresenter;
    private LayoutInflater mInflater;

    private View mView;

    private ArrayList<BankInfo.Bank> mBankList;

    /**
     * Read from the intent extra "type", defaulting to 2. The value 2 hides the branch rows, skips
     * the bank picker and the address checks in commit, and is sent twice in AddCardOnBean.
     */
    private int mType;//2 信用卡

    /**
     * Filled in commit from the displayed bank name and sent as the holder card type.
     */
    private String mTypeStr;//银行类型
    /**
     * Starts as province and city joined without a separator, e.g. "A" and "B" give "AB".
     * onActivityResult later overwrites it with the branch name.
     */
    private String mKaiHuAdress = "";//收款开户地址
    private String mNumber;
    /**
     * Taken from login settlement data when mType is not 2, otherwise from the picker or the card
     * lookup. Comparing it with a new code decides whether the chosen branch text is cleared.
     */
    private String mBankCode;
    private int mId;
    /**
     * 0 means no region id is set; commit rejects 0 when mType is not 2, and the region popup only
     * replaces a nonzero value.
     */
    private int mCityId;
    private int mProvinceId;
    /**
     * Comes from login settlement data or from the OPEN_STLNO extra returned by the branch picker.
     */
    private String mOpenStlno;

    private PopupWindow mPopupWindow;
    /**
     * Province and city names preset the region popup, and mCityName is also passed to ZhActivity.
     */
    private String mProvince = "";//收款开户省
    private String mCityName;//收款开户市
    /**
     * The bank most recently chosen in the wheel or found by card lookup; bankTwoClick takes its
     * code in place of mBankCode.
     */
    private BankInfo.Bank mBankData;

    public AddCardView(Context context) {
        super(context);
    }

    public void setPresenter(AddCardPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Inflates with no parent and runs initView before initData, because initData reads the
        // fields that initView finds.
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.activity_add_card, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        // Most ids are resolved by name through MResource. CV2 and validity use R ids directly,
        // and every listed row reports to onClick(View).
        mNameTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_name"));//姓名
        mManIdTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_id"));//身份证号
        mPhoneTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_phone"));//手机号
        mBankTwo = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "layout_bank_type2"));//支行
        mBankAdress = (RelativeLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "layout_bank_site"));//支行开户地址
        mLayoutBody2 = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "layout_body2"));
        mBankTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_bank_type"));//银行类型
        mCardAdress = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_ssq"));//银行开户地址
        mBankAdressTwo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_psw_two"));//银行开户支行地址
        mDetailAdress = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_site"));//开户详细地址
        mSend = (Button) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "send"));//发送验证码
        mCardNo = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_bank_number"));//银行卡号
        mCodeEdit = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_psw_two2"));
        mCV2 = (EditText) ViewHelper.findView(mView, R.id.et_cv2);
        mValidTerm = (EditText) ViewHelper.findView(mView, R.id.et_valid_term);

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_bank_type"), this);//银行类型
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_bank_type2"), this);//选择支行
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_bank_site"), this);//支行开户地址
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "send"), this);//发送验证码
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "submit"), this);//确定提交
    }

    @SuppressLint("WrongConstant")
    private void initData() {
        mCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String flag = editable.toString();
                // mRequestNow always records the newest length, even for text shorter than 4
                // characters, so a shorter edit also stops a pending lookup from running.
                mRequestNow = editable.length();
                if (TextUtils.isEmpty(flag) || flag.length() < 4) {
                    return;
                }
                // 输入停止1.5秒后再查询卡信息
                mHander1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestNow == flag.length()) {
                            mPresenter.getCardDetail(flag);
                        }
                    }
                }, 1500);
            }
        });
        // Name and ID number are shown for display only; send and checkCodeSuccess read them from
        // the login bean rather than from these fields.
        mNameTxt.setFocusable(false);
        mManIdTxt.setFocusable(false);
        mType = ((Activity) mContext).getIntent().getIntExtra("type", 2);
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean mMerchantData = WholeConfig.mLoginBean.getMerchant();
                mId = mMerchantData.getID();
                // An empty city or province leaves its id at 0, which commit rejects when mType is
                // not 2.
                if(!TextUtils.isEmpty(mMerchantData.getCity())){
                    mCityId = Integer.valueOf(mMerchantData.getCity().trim());
                }
                if(!TextUtils.isEmpty(mMerchantData.getProvince())){
                    mProvinceId = Integer.valueOf(mMerchantData.getProvince().trim());
                }

                if (!TextUtils.isEmpty(mMerchantData.getName()))
                    mNameTxt.setText(mMerchantData.getName());
                if (!TextUtils.isEmpty(mMerchantData.getIDCardNo()))
                    mManIdTxt.setText(mMerchantData.getIDCardNo());
                if (!TextUtils.isEmpty(mMerchantData.getReserveNumber()))
                    mPhoneTxt.setText(mMerchantData.getReserveNumber());
                if (!TextUtils.isEmpty(mMerchantData.getDetailAddress()))
                    mDetailAdress.setText(mMerchantData.getDetailAddress());
            }
            if (WholeConfig.mLoginBean.getBank_stlno() != null) {
                LoginOutBean.BankStlnoBean mBank_stlnoData = WholeConfig.mLoginBean.getBank_stlno();
                mOpenStlno = mBank_stlnoData.getOPEN_STLNO();

                if(!TextUtils.isEmpty(mBank_stlnoData.getPROV())){
                    mProvince = mBank_stlnoData.getPROV().trim();
                    mKaiHuAdress = mBank_stlnoData.getPROV().trim();
                }
                if(!TextUtils.isEmpty(mBank_stlnoData.getCITY())){
                    mCityName = mBank_stlnoData.getCITY().trim();
                    mKaiHuAdress += mBank_stlnoData.getCITY().trim();
                }
                mCardAdress.setText(mKaiHuAdress);

                // Bank code and name are prefilled only when mType is not 2; otherwise they come
                // from the card lookup.
                if (mType != 2) {//除了信用卡其他的商家都需要选择银行类型
                    mBankCode = mBank_stlnoData.getBANK_CODE();
                    if(!TextUtils.isEmpty( mBank_stlnoData.getBANK())){
                        mBankTxt.setText(mBank_stlnoData.getBANK());
                    }
                }
                // The branch name is prefilled for every type, even though the branch row is
                // hidden when mType is 2.
                if(!TextUtils.isEmpty(mBank_stlnoData.getBANK_NAME())){
                    mBankAdressTwo.setText(mBank_stlnoData.getBANK_NAME());
                }
            }
        }

        // For type 2 the hint changes and the rows v_1, v_2, branch and branch address are hidden,
        // matching the checks that commit skips.
        if (mType == 2) {
            mCardNo.setHint("输入信用卡银行卡号");
            ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "v_2")).setVisibility(View.GONE);
            ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "v_1")).setVisibility(View.GONE);
            mBankTwo.setVisibility(View.GONE);
            mBankAdress.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    private void createPw() {
        //填充layout
        View pop_layout = mInflater.inflate(MResource.getIdByName(mContext, "layout", "edit_changeaddress_pop_layout"), null);
        WheelView wvProvince = pop_layout.findViewById(MResource.getIdByName(mContext, "id", "wv_address_province"));
        mWvCitys = pop_layout.findViewById(MResource.getIdByName(mContext, "id", "wv_address_city"));
        mWvCitys.setWheelBackground(MResource.getIdByName(mContext, "color", "colorWhite"));
        WheelView wvArea = pop_layout.findViewById(MResource.getIdByName(mContext, "id", "wv_address_area"));
        TextView btnSure = pop_layout.findViewById(MResource.getIdByName(mContext, "id", "btn_myinfo_sure"));
        TextView btnCancel = pop_layout.findViewById(MResource.getIdByName(mContext, "id", "btn_myinfo_cancel"));

        wvProvince.setVisibility(View.GONE);
        wvArea.setVisibility(View.GONE);

        //新建PopupWindow
        mPopupWindow = new PopupWindow(pop_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置外部可点击
        mPopupWindow.setOutsideTouchable(true);
        //设置弹窗背景色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //弹窗隐藏的回调
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //还原透明度
                CommonUtils.backgroundAlpha(mContext, 1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The wheel index selects the bank in mBankList. A bank with a different code
                    // clears the branch text, because that branch belonged to the earlier bank. If
                    // any step throws, the popup stays open.
                    mBankData = mBankList.get(mWvCitys.getCurrentItem());
                    mBankTxt.setText(mBankData.getBankname());
                    if (!TextUtils.equals(mBankData.getBankcode(), mBankCode)) {
                        mBankAdressTwo.setText("");
                    }
                    mBankCode = mBankData.getBankcode();
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getBankInfoSuccess(ArrayList<BankInfo.Bank> data) {
        try {
            if (mType == 2) {//信用卡
                BankInfo.Bank bank = new BankInfo.Bank();
                bank.setBankname("其他银行");
                bank.setBankcode("00000000");
                bank.setBankcode2("0000");
                bank.setBankcode3("000");
                bank.setBankcode4("000000000000");

                data.add(bank);
            }

            mBankList = data;
            if (data == null || data.size() <= 0) return;
            ArrayList<String> bankNames = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                String name = data.get(i).getBankname();
                bankNames.add(name == null ? "" : name.trim());
            }
            //显示选择框
            createPw();
            mWvCitys.setViewAdapter(new BankInfoAdapter(mContext, bankNames, 0));
            CommonUtils.backgroundAlpha(mContext, 0.7f);
            mPopupWindow.showAtLocation(mCardAdress, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkCodeSuccess() {
        String mPhoneNum = mPhoneTxt.getText().toString();

        String name = "";
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                    name = WholeConfig.mLoginBean.getMerchant().getName();
                }
            }
        }
        AddCardOnBean onBean = new AddCardOnBean(mId + "",//id
                "" + mTypeStr,//用户持卡类型
                "" + mBankCode,//银行代码
                "" + mOpenStlno,//联行行号
                "" + mNumber,//银行卡号
                "" + mCityId,//开户地区
                "" + mProvinceId,//开户省份
                "" + mType,//账户类型
                name,//开户名称
                "" + mType,//绑定类型
                "" + 0,
                mPhoneNum,//预留手机号
                mValidTerm.getText().toString().trim(),//有效期
                mCV2.getText().toString().trim(),  //cv2
                "" + 0
        );

        mPresenter.addCard(onBean);
    }

    @Override
    public void addCardSuccess() {
        ((Activity) mContext).setResult(2);
        ((Activity) mContext).finish();
    }


    @Override
    public void getCardDetailSuccess(CardInfoOutBean data) {
        mBankData = new BankInfo.Bank();
        if (data != null) {
            mBankData.setId(data.getId());
            mBankData.setShortName(data.getShortName());
            mBankData.setBankname(data.getBankname());
            mBankData.setBankcode(data.getBankcode());
            mBankData.setBankcode2(data.getBankcode2());
            mBankData.setBankcode3(data.getBankcode3());
            mBankData.setBankcode4(data.getBankcode4());
        } else {
            mBankData.setBankname("其他银行");
            mBankData.setBankcode("00000000");
            mBankData.setBankcode2("0000");
            mBankData.setBankcode3("000");
            mBankData.setBankcode4("000000000000");
        }
        if (mBankData != null) {
            if(!TextUtils.isEmpty(mBankData.getBankname())){
                mBankTxt.setText(mBankData.getBankname());
            }
            if (!TextUtils.equals(mBankData.getBankcode(), mBankCode)) {
                mBankAdressTwo.setText("");
            }
            mBankCode = mBankData.getBankcode();
        }
    }

    /**
     * The branch picker needs both a bank code and a city name. It opens ZhActivity with request
     * code 1, and the answer arrives in onActivityResult. Otherwise a toast names the first
     * missing value, bank before city.
     */
    private void bankTwoClick() {
        if (mBankData != null)
            mBankCode = mBankData.getBankcode();
        if (mBankCode != null && mCityName != null) {
            Intent bankTwo = new Intent(mContext, ZhActivity.class);
            bankTwo.putExtra("BankCode", mBankCode);
            bankTwo.putExtra("CityName", mCityName);
            bankTwo.putExtra("AeeaName", "");
            ((Activity) mContext).startActivityForResult(bankTwo, 1);
        } else if (mBankCode == null || mBankCode.equals("")) {
            showToast("请选择所属银行");
        } else if (mCityName == null || mCityName.equals("")) {
            showToast("请选择开户地址");
        }
    }

    /**
     * 支行选择结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its result here. Only request code 1 is handled and
        // resultCode is not checked. With null data, the branch text and mOpenStlno keep their
        // values.
        if (requestCode == 1) {
            if (data != null) {
                mKaiHuAdress = data.getStringExtra("name");
                String open_stlno = data.getStringExtra("OPEN_STLNO");
                mBankAdressTwo.setText(mKaiHuAdress);
                mOpenStlno = open_stlno;
            }
        }
    }


    /**
     * Presets the popup with the current province and city; the choice returns through
     * onClick(String, String, String, int, int). Alpha stays at 1, and the popup drops below
     * mCardAdress offset -16 dp horizontally and 20 px vertically.
     */
    private void cardAdressClick() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(mContext);
        mChangeAddressPopwindow.setAddress(mProvince, mCityName, "");
        mChangeAddressPopwindow.setOutsideTouchable(true);
        //设置接口监听
        mChangeAddressPopwindow.setAddresskListener(this);
        //设置背景色
        mChangeAddressPopwindow.setBackgroundDrawable(new BitmapDrawable());
        //消失回调
        mChangeAddressPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(mContext, 1f);//还原透明度
            }
        });
        CommonUtils.backgroundAlpha(mContext, 1f);
        mChangeAddressPopwindow.showAsDropDown(mCardAdress, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, mContext.getResources().getDisplayMetrics()), 20);
    }


    /**
     * While this is true, the countdown thread keeps posting ticks. mHandler sets it back to false
     * at 0.
     */
    private boolean mIsCounting = false;
    /**
     * Used only for the delayed card lookups posted by the card number watcher.
     */
    private Handler mHander1 = new Handler();
    private int mRequestNow = 0;

    private void send() {
        // Needs a non-empty card number and a trimmed phone of exactly 11 characters. Name, ID
        // number and the agent id come from the login bean and APPConfig, not from the form.
        mNumber = mCardNo.getText().toString();
        if (TextUtils.isEmpty(mNumber)) {
            showToast("银行卡号不能为空");
            return;
        }
        String phone = mPhoneTxt.getText().toString().trim();
        if (phone != null && phone.length() == 11) {
            String name = "";
            String IDCardNo = "";
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean mMerchant = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(mMerchant.getName())) {
                    name = mMerchant.getName();
                }
                if (!TextUtils.isEmpty(mMerchant.getIDCardNo())) {
                    IDCardNo = mMerchant.getIDCardNo();
                }
            }
            CheckBindOnBean onBean = new CheckBindOnBean(name, IDCardNo,
                    mNumber,
                    phone,
                    mType + "",
                    APPConfig.AgentID + "");
            mPresenter.checkBindCard(onBean);

            // The countdown starts as soon as the bind check is requested, without waiting for its
            // result. The button stays unclickable until the count reaches 0.
            mIsCounting = true;
            mSend.setClickable(false);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Posts 59 down to 0, one value per second, so the button first shows 59 at
                    // once and is re-enabled about 59 s later. Once mIsCounting is false, the
                    // remaining turns skip both the post and the sleep.
                    for (int i = 59; i >= 0; i--) {
                        if (mIsCounting) {
                            Message mess = Message.obtain();
                            mess.what = 0;
                            mess.obj = i;
                            mHandler.sendMessage(mess);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        } else {
            showToast("手机号码格式不正确");
        }
    }

    /**
     * Runs on the looper of the thread that builds this view. Message 0 carries the remaining
     * seconds as obj, which is parsed back through toString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int js = Integer.parseInt(msg.obj.toString());
                    if (js > 0) {
                        // For js > 0 it shows the seconds left; at 0 it resets the button text,
                        // clickability and mIsCounting.
                        mSend.setText("重新发送(" + js + ")");
                    } else {
                        mSend.setClickable(true);
                        mSend.setText("发送验证码");
                        mIsCounting = false;
                    }
                    break;
            }
        }
    };

    /**
     * Checks run in this order: an 11-character phone (not trimmed here, unlike send), a card
     * number of at least 12 characters, a bank name, then address, branch and nonzero ids for
     * types other than 2, then CV2, validity and code. Example: card "62220200" has 8 characters
     * and stops at the 12-digit toast.
     */
    private void commit() {
        String phone = mPhoneTxt.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showToast("预留手机不正确");
            return;
        }
        mNumber = mCardNo.getText().toString();
        if (TextUtils.isEmpty(mNumber)) {
            showToast("银行卡号不能为空");
            return;
        } else if (mNumber.length() < 12) {
            showToast("银行卡号最少为12位");
            return;
        }
        mTypeStr = mBankTxt.getText().toString();
        if (mTypeStr == null || mTypeStr.equals("")) {
            showToast("请选择所属银行");
            return;
        }
        if (mType != 2) {
            String ssq = mCardAdress.getText().toString();
            if (ssq == null || ssq.equals("")) {
                showToast("请选择开户地址");
                return;
            }
            String psw_two = mBankAdressTwo.getText().toString();
            if (psw_two == null || psw_two.equals("")) {
                showToast("请选择所属支行");
                return;
            }
            if (mCityId == 0 || mProvinceId == 0) {
                showToast("请重新选择开户地址");
                return;
            }
        }

        if (TextUtils.isEmpty(mCV2.getText().toString().trim())) {
            showToast("请输入CV2");
            return;
        }
        if (TextUtils.isEmpty(mValidTerm.getText().toString().trim())) {
            showToast("请输入有效期");
            return;
        }

        String code = mCodeEdit.getText().toString();
        if (code == null || code.equals("")) {
            showToast("请输入验证码");
            return;
        }
        // The screen stays dimmed while the code is checked; checkCodeSuccess then continues with
        // addCard.
        CommonUtils.backgroundAlpha(mContext, 0.7f);
        mPresenter.checkCode(phone, code);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared one by one. The bank row does
        // nothing when mType is 2.
        int vId = v.getId();
        if (vId == MResource.getIdByName(mContext, "id", "layout_bank_type")) { //选择银行
            if (mType != 2) {//除了信用卡其他的商家都需要选择银行类型
                //获取银行列表
                CommonUtils.closeKeybordText(mBankTxt, mContext);
                mPresenter.getBankInfo();
            }
        } else if (vId == MResource.getIdByName(mContext, "id", "layout_bank_type2")) {//选择支行
            bankTwoClick();
        } else if (vId == MResource.getIdByName(mContext, "id", "layout_bank_site")) {//支行开户地址
            cardAdressClick();
        } else if (vId == MResource.getIdByName(mContext, "id", "send")) {
            send();
        } else if (vId == MResource.getIdByName(mContext, "id", "submit")) {
            commit();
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
            mBankAdressTwo.setText("");
        }
        mCityName = city.trim();
        mProvince = province.trim();
        mCardAdress.setText(mProvince + mCityName + area.trim());
    }
}
