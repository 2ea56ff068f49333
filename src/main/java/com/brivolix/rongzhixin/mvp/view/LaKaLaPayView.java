/*
 * Starts a merchant onboarding request once the merchant's status check succeeds. initData asks
 * the presenter for the status of the logged-in merchant number. The presenter then calls back
 * getMechantStatusOk, which builds a request bean from login and bank data and serializes it with
 * Gson. That method then encrypts the JSON with CommonUtils.encrypt128, using key and IV strings
 * from resources, hashes a parameter string with CommonUtils.md5, and hands URL, hash and
 * ciphertext to presenter.jinJian. setPresenter must be called before obtainRootView, because
 * initData uses the presenter at once.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.LklJinJianOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.LaKaLaPayContract;
import com.brivolix.rongzhixin.mvp.presenter.LaKaLaPayPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LaKaLaPayView extends BaseView implements LaKaLaPayContract.View {

    private View mView;
    private LaKaLaPayPresenter mPresenter;
    private LayoutInflater mInflater;

    private Gson mGson;

    public LaKaLaPayView(Context context) {
        super(context);
        mGson = new Gson();
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(LaKaLaPayPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_lakala_pay"), null);

        initView();
        initData();

        return mView;
    }

    private void initView() {


    }

    private void initData() {
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null)
            return;

        LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
        if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
            // The status query carries the merchant number and the fixed code "3000". With no
            // merchant number, no query is sent and the onboarding request never starts.
            StatusOnBean bean = new StatusOnBean(merchantBean.getMerchantNo(), "3000");
            mPresenter.getMechantStatus(bean);
        }
    }


    /*-------------------获取商户状态成功-------------------*/
    @Override
    public void getMechantStatusOk() {
        // Every field starts as an empty string, so the bean can still be built when login,
        // merchant or bank data is missing.
        String nonceStr = CommonUtils.createRandomStr(false, 7), timestamp, partnerTradeNo = "", tradeTime = CommonUtils.getSystemTime(),
                notifyUrl = "com.newland.tocashierdemo.action", goodsInfo = "", bankAccName = "", bankIdentityNo = "",
                bankAccNo = "", bankBranchNo = "", reservedPhone = "", reservedIdentNo = "", reservedName = "";

        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();

                String phone = merchant.getPhoneNumber();

                // The trade number joins nonce, phone and time, then gets upper-cased. For
                // example, nonce n, phone p and time t give upper-case "npt". If any of the three
                // parts is empty, the trade number stays empty.
                if (!TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(tradeTime) && !TextUtils.isEmpty(phone)) {
                    partnerTradeNo = nonceStr + phone + tradeTime;
                }

                partnerTradeNo = partnerTradeNo.toUpperCase();//转换成大写

                if (!TextUtils.isEmpty(merchant.getName())) {
                    bankAccName = merchant.getName();
                    reservedName = bankAccName;
                    // The same goodsInfo value fills three parameters of the bean.
                    goodsInfo = bankAccName + "商超";
                }
                if (!TextUtils.isEmpty(merchant.getPhoneNumber())) {
                    reservedPhone = merchant.getPhoneNumber();
                }

                if (!TextUtils.isEmpty(merchant.getIDCardNo())) {
                    bankIdentityNo = merchant.getIDCardNo();
                    reservedIdentNo = bankIdentityNo;
                }
            }

            if (WholeConfig.mLoginBean.getBankInfo() != null) {
                LoginOutBean.BankInfoBean bankInfoBean = WholeConfig.mLoginBean.getBankInfo();

                if (!TextUtils.isEmpty(bankInfoBean.getCardNo())) {
                    bankAccNo = bankInfoBean.getCardNo();
                }

                if (!TextUtils.isEmpty(bankInfoBean.getBranchBankCode())) {
                    bankBranchNo = bankInfoBean.getBranchBankCode();
                }
            }
        }

        // The pattern yields 14 digits in the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (!TextUtils.isEmpty(sDateFormat.format(new Date()))) {
            timestamp = sDateFormat.format(new Date());
        } else {
            timestamp = "";
        }


        try {
            LklJinJianOnBean lklJinJianOnBean = new LklJinJianOnBean(partnerTradeNo, bankAccName, reservedPhone, timestamp, notifyUrl,
                    goodsInfo, goodsInfo, goodsInfo, bankAccName, bankIdentityNo, bankAccNo, bankBranchNo, reservedName, reservedIdentNo,
                    mContext.getResources().getString(MResource.getIdByName(mContext, "string", "lakala_register_notify")), "");

            // Every space and newline is stripped from the JSON before encryption and hashing,
            // including spaces inside field values such as a name with a space.
            String dataBuffer = mGson.toJson(lklJinJianOnBean);
            dataBuffer = dataBuffer.replaceAll(" ", "");
            dataBuffer = dataBuffer.replaceAll("\n", "");

            try {
                String dstAesParament = "";
                String keyStr = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "lakala_aes_key"));
                String ivStr = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "lakala_aes_iv"));

                if (!TextUtils.isEmpty(dataBuffer)) {
                    dstAesParament = CommonUtils.encrypt128(dataBuffer, keyStr, ivStr);
                }

                // The hash input puts the ciphertext where "@" stands and appends key then IV
                // after "key=". The hash is upper-cased before it is sent.
                String buffer = "agentNo=YOUR_AGENT_NO&params=@&service=LklMPos&ver=1.0&key=" + keyStr + ivStr;
                String dstMd5Buf = CommonUtils.md5(buffer.replace("@", dstAesParament));
                dstMd5Buf = dstMd5Buf.toUpperCase();

                String url = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "lakala_jinjian"));
                mPresenter.jinJian(url, dstMd5Buf, dstAesParament);

            } catch (Exception e) {
                // A failure here is only printed, so the presenter is not called and the screen
                // shows no error.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
