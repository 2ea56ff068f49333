/*
 * Runs the form for changing a merchant's bank card. On creation it reads a ChangeCardOutBean from
 * the hosting Activity's intent, so the context must be an Activity. It shows the name, ID number
 * and channel from that bean and keeps the card id, state and pass id for submission. The bank is
 * picked in a wheel popup after the presenter calls getBankInfoSuccess. The city comes from the
 * address popup's callback, and the branch comes from ZhActivity through onActivityResult.
 * Changing the bank or the city clears the chosen branch. commit checks the fields in order and
 * hands a ChangeOnBean to the presenter, and changeCardSuccess opens the result page and finishes
 * the Activity.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.BankInfoAdapter;
import com.brivolix.rongzhixin.activity.CardResultActivity;
import com.brivolix.rongzhixin.activity.ZhActivity;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.ChangeCardOutBean;
import com.brivolix.rongzhixin.bean.ChangeOnBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.CardChangeContract;
import com.brivolix.rongzhixin.mvp.presenter.CardChangePresenter;
import com.brivolix.rongzhixin.myview.ChangeAddressPopwindow;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

public class CardChangeView extends BaseView implements CardChangeContract.View, View.OnClickListener, ChangeAddressPopwindow.OnAddressCListener {

    private TextView mBankTxt, mBankAdress, mBankTwo, mName, mPersonNo, mTongDaoTxt, mBankCardTxt, mPhoneTxt;
    private int mCityId, mProvinceId;
    /**
     * mId, mState and mMerchantPassId default to "" and are overwritten only by non-empty values
     * from the intent bean. mCityName starts as null and stays null until an address is picked,
     * which zhiHangClic uses as its "no address yet" test.
     */
    private String mCityName, mProvince = "", mKaiHuZhiHang = "", mId = "", mState = "", mMerchantPassId = "";
    /**
     * mBankCode is the code of the last confirmed bank. The confirm handler compares a new pick
     * against it to decide whether to clear the branch.
     */
    private String mBankCode = "", mBankName = "";
    private PopupWindow mBankPop;
    private WheelView mWheelBank;
    private BankInfo.Bank mBankData;
    private ArrayList<BankInfo.Bank> mBankList;
    private ChangeCardOutBean mBean;
    private LayoutInflater mInflater;
    private View mView;
    /**
     * mOpenStlno is the branch number returned by ZhActivity. It is null before a branch is picked
     * and again after clearBranch, and it is sent as-is in ChangeOnBean.
     */
    private String mOpenStlno;
    private CardChangePresenter mPresenter;

    /**
     * The presenter must be set before the bank or confirm buttons are tapped, because onClick and
     * commit call it without a null check.
     */
    public void setPresenter(CardChangePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public CardChangeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        // initView must run before initData, because initData writes into the TextViews that
        // initView looks up.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_chang_card"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "bank_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "adress_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "detail_layout"), this);
        mBankTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_name"));
        mBankAdress = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_adress"));
        mBankTwo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "detail_txt"));
        mName = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name"));
        mPersonNo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "person_no"));
        mTongDaoTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "td_name"));
        mBankCardTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "bank_card_no"));
        mPhoneTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "phone"));
    }

    private void initData() {
        // If the "data" extra is absent or has no data, every field keeps its default and the text
        // views stay as inflated.
        mBean = (ChangeCardOutBean) ((Activity) mContext).getIntent().getSerializableExtra("data");
        if (mBean != null && mBean.getData() != null) {
            ChangeCardOutBean.Data mData = mBean.getData();
            if (mData.getMerchant() != null) {
                if (!TextUtils.isEmpty(mData.getMerchant().getName())) {
                    mName.setText(mData.getMerchant().getName());
                }
                if (!TextUtils.isEmpty(mData.getMerchant().getIDCardNo())) {
                    mPersonNo.setText(mData.getMerchant().getIDCardNo());
                }
            }
            if (mData.getChannelCard() != null) {
                if (!TextUtils.isEmpty(mData.getChannelCard().getID())) {
                    mId = mData.getChannelCard().getID();
                }
                if (!TextUtils.isEmpty(mData.getChannelCard().getState())) {
                    mState = mData.getChannelCard().getState();
                }
                if (!TextUtils.isEmpty(mData.getChannelCard().getMerchantPassId())) {
                    mMerchantPassId = mData.getChannelCard().getMerchantPassId();
                }
            }
            if (mData.getMerchantPass() != null) {
                if (!TextUtils.isEmpty(mData.getMerchantPass().getName())) {
                    mTongDaoTxt.setText(mData.getMerchantPass().getName());
                }
            }
        }
    }

    /**
     * 银行
     */
    private void createPw() {
        // The address picker layout is reused here. The province and area wheels are hidden, which
        // leaves the middle wheel as a single list of banks.
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "edit_changeaddress_pop_layout"), null);
        WheelView mWheelView = (WheelView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "wv_address_province"));
        mWheelBank = (WheelView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "wv_address_city"));
        mWheelBank.setWheelBackground(MResource.getIdByName(mContext, "color", "colorWhite"));
        WheelView mWheelViewArea = (WheelView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "wv_address_area"));
        TextView mSure = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_myinfo_sure"));
        TextView mCancel = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_myinfo_cancel"));

        mWheelView.setVisibility(View.GONE);
        mWheelViewArea.setVisibility(View.GONE);
        // The popup fills the screen and is focusable, so it takes touches until it is dismissed.
        mBankPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //必须设置背景才有效果
        mBankPop.setOutsideTouchable(true);
        mBankPop.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing the popup, by cancel, confirm or an outside touch, restores the 0.7 dimming
        // set in getBankInfoSuccess to full opacity.
        mBankPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(mContext, 1f);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankPop.dismiss();
            }
        });


        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBankList != null) {
                    // The wheel index maps straight into mBankList, because the adapter's name
                    // list was built in the same order with one entry per bank.
                    mBankData = mBankList.get(mWheelBank.getCurrentItem());
                    if (mBankData != null) {
                        if (!TextUtils.isEmpty(mBankData.getBankname())) {
                            mBankName = mBankData.getBankname();
                            mBankTxt.setText(mBankData.getBankname());
                        }
                        // The branch belongs to the previously chosen bank. Picking bank code B
                        // after A clears it, while picking A again keeps it.
                        if (!TextUtils.equals(mBankData.getBankcode(), mBankCode)) {
                            clearBranch();
                        }
                        // The code is stored even when the name is empty; in that case mBankName
                        // and the label keep their earlier values.
                        mBankCode = mBankData.getBankcode();
                    }
                }
                mBankPop.dismiss();
            }
        });
    }

    /**
     * 获取银行返回消息
     */
    @Override
    public void getBankInfoSuccess(ArrayList<BankInfo.Bank> Data) {

        try {
            mBankList = Data;
            // A null or empty list shows no popup, so the bank tap then appears to do nothing.
            if (mBankList != null && mBankList.size() > 0) {
                ArrayList<String> mList = new ArrayList<String>();
                for (int i = 0; i < mBankList.size(); i++) {
                    String name = (mBankList.get(i)).getBankname();
                    // Null names become "" and the others are trimmed, so the list stays the same
                    // length as mBankList.
                    mList.add(name == null ? "" : name.trim());
                }
                // A new popup and wheel are built each time, so the wheel always starts at item 0
                // and not at the previous pick.
                createPw();
                mWheelBank.setViewAdapter(new BankInfoAdapter(mContext, mList, 0));
                CommonUtils.backgroundAlpha(mContext, 0.7f);
                mBankPop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bankAdressClick() {
        ChangeAddressPopwindow addressPopwindow = new ChangeAddressPopwindow(mContext);
        // The popup opens on the current province and city, with no area preselected.
        addressPopwindow.setAddress(mProvince, mCityName, "");
        addressPopwindow.setOutsideTouchable(true);
        addressPopwindow.setAddresskListener(this);
        //必须设置背景才有效果
        addressPopwindow.setBackgroundDrawable(new BitmapDrawable());
        addressPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(mContext, 1f);
            }
        });
        // Unlike the bank popup, the background stays at full opacity here.
        CommonUtils.backgroundAlpha(mContext, 1f);

        //设置范围，显示在某个View控件下
        addressPopwindow.showAsDropDown(mBankAdress, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, mContext.getResources().getDisplayMetrics()), 20);
    }


    /**
     * After clearing, the branch text is empty, so commit stops at the branch check until a branch
     * is chosen again.
     */
    private void clearBranch() {
        mKaiHuZhiHang = "";
        mOpenStlno = null;
        mBankTwo.setText("");
    }

    /**
     * The branch picker opens only when the bank label, the bank code and the city are all set. It
     * passes only the city, with an empty area. If the bank is set but the city is missing, it
     * asks for the address. Every other case, including a label with no code, asks for the bank.
     */
    public void zhiHangClic() {
        if (mBankData != null) {
            mBankCode = mBankData.getBankcode();
        }
        if (!TextUtils.isEmpty(mBankTxt.getText().toString()) && !TextUtils.isEmpty(mBankCode) && !TextUtils.isEmpty(mCityName)) {
            Intent mIntent = new Intent(mContext, ZhActivity.class);
            mIntent.putExtra("BankCode", mBankCode);
            mIntent.putExtra("CityName", mCityName);
            mIntent.putExtra("AeeaName", "");
            ((Activity) mContext).startActivityForResult(mIntent, 1);
        } else if (!TextUtils.isEmpty(mBankTxt.getText().toString()) && !TextUtils.isEmpty(mBankCode)) {
            if (mCityName == null || mCityName.equals("")) {
                showToast("请选择开户地址");
            }
        } else {
            showToast("请选择所属银行");
        }
    }

    /**
     * The host Activity must forward its results here. Only request code 1 is handled, resultCode
     * is not checked, and null data is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                // The branch name and number are replaced even when the name is empty. In that
                // case the label keeps the old text while the stored number changes.
                mKaiHuZhiHang = data.getStringExtra("name");
                String OPEN_STLNO = data.getStringExtra("OPEN_STLNO");
                if (!TextUtils.isEmpty(mKaiHuZhiHang)) {
                    mBankTwo.setText(mKaiHuZhiHang);
                }
                mOpenStlno = OPEN_STLNO;
            }
        }
    }

    /**
     * The fields are checked in a fixed order and only the first empty one is reported. For
     * example, a filled card number with an empty phone shows only the phone message.
     */
    private void commit() {
        String mCard = mBankCardTxt.getText().toString();
        if (TextUtils.isEmpty(mCard)) {
            showToast("银行卡号不能为空");
        } else {
            String mPhone = mPhoneTxt.getText().toString();
            if (TextUtils.isEmpty(mPhone)) {
                showToast("银行卡预留手机号不能为空");
            } else {
                String mBank = mBankTxt.getText().toString();
                if (TextUtils.isEmpty(mBank)) {
                    showToast("所属银行不能为空");
                } else {
                    String mBankA = mBankAdress.getText().toString();
                    if (TextUtils.isEmpty(mBankA)) {
                        showToast("开户地址不能为空");
                    } else {
                        String mBankT = mBankTwo.getText().toString();
                        if (TextUtils.isEmpty(mBankT)) {
                            showToast("开户支行不能为空");
                        } else {
                            String mTD = mTongDaoTxt.getText().toString();
                            if (TextUtils.isEmpty(mTD)) {
                                showToast("更改通道不能为空");
                            } else {
                                // The constructor's argument order matters. mBankName is the last
                                // non-empty bank name confirmed, and mOpenStlno may be null.
                                ChangeOnBean mBeanUp = new ChangeOnBean(mId, mCard, mOpenStlno, mBankName, mPhone, mMerchantPassId, mState, mBankCode);
                                mPresenter.changeCard(mBeanUp);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void changeCardSuccess() {
        // The fields are read again at success time, so the result page shows what was on screen
        // when the presenter reported success, along with the original intent bean.
        String mCard = mBankCardTxt.getText().toString();
        String mPhone = mPhoneTxt.getText().toString();
        String mBank = mBankTxt.getText().toString();
        String mBankA = mBankAdress.getText().toString();
        String mBankT = mBankTwo.getText().toString();
        String mTD = mTongDaoTxt.getText().toString();
        mContext.startActivity(new Intent(mContext, CardResultActivity.class)
                .putExtra("Data", mBean).putExtra("carno", mCard).putExtra("phone", mPhone)
                .putExtra("bankName", mBank).putExtra("bankAdress", mBankA)
                .putExtra("bankTwo", mBankT).putExtra("tdTxt", mTD));
        ((Activity) mContext).finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The keyboard is closed before any tap is dispatched, including taps on the buttons
        // below.
        CommonUtils.closeKeybordText(mPhoneTxt, mContext);
        if (id == MResource.getIdByName(mContext, "id", "btn")) {  //确定
            commit();
        } else if (id == MResource.getIdByName(mContext, "id", "bank_layout")) {//选择银行
            mPresenter.getBankInfo();
        } else if (id == MResource.getIdByName(mContext, "id", "adress_layout")) {  //选择地址
            bankAdressClick();
        } else if (id == MResource.getIdByName(mContext, "id", "detail_layout")) {  //开户支行
            zhiHangClic();
        }
    }

    @Override
    public void onClick(String province, String city, String area, int provinceId, int cityId) {
        // Zero ids leave the previous ids in place, while the names are always replaced.
        if (cityId != 0) {
            this.mCityId = cityId;
        }
        if (provinceId != 0) {
            this.mProvinceId = provinceId;
        }
        // The branch is tied to the city. A change in the trimmed city or province clears it, and
        // picking the same place again keeps it.
        if (!TextUtils.equals(city.trim(), mCityName) || !TextUtils.equals(province.trim(), mProvince)) {
            clearBranch();
        }
        mCityName = city.trim();
        mProvince = province.trim();
        // The label joins the names with no separator. For example, province "P", city "C" and
        // area "A" show "PCA", and the area is displayed but not stored.
        mBankAdress.setText(mProvince + mCityName + area.trim());
    }
}
