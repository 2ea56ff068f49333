/*
 * Builds and sends a payment order form to the gateway URL stored in WholeConfig.mUrlMap under
 * "0925". fsWay merges the settlement card and reserve phone into a copy of the cached
 * WholeConfig.mPayNeed user JSON, encrypts it with EncryptionHelper.aesEncrypt as the ciphertext
 * field, and adds the order fields from ZfbOnBean plus the logged-in merchant's ID card number.
 * The request runs asynchronously on OkHttp, and every outcome of it is moved onto MainHandler
 * before it touches the callback, toasts or MyLoadingDialog. Some failures only toast and close
 * the dialog, so the callback is not always invoked.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.bean.LoginOutBean.UserData;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.QRCodeContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.brivolix.rongzhixin.utils.NetUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QRCodeModel implements QRCodeContract.Model {

    /**
     * One Gson instance is reused to parse and re-serialize the cached user data.
     */
    private Gson mGson = new Gson();

    @Override
    public void fsWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode, String phoneNo, String mMerchantPassId, HttpCallback callback) {
        OkHttpClient mOkHttpClient = NetUtil.getClient();
        // idCardNo stays empty unless a logged-in merchant with a non-null ID card number is
        // present.
        String idCardNo = "";
        if (WholeConfig.mLoginBean != null){
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(""+WholeConfig.mLoginBean.getMerchant().getID()) && WholeConfig.mLoginBean.getMerchant().getIDCardNo() != null)
                idCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
            }
        }
        String userdata = "";
        try {
            String mStr = "";

            // Without cached user data mStr stays empty, and the empty string is what gets
            // encrypted.
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                mStr = WholeConfig.mPayNeed;
                // The parse yields a fresh UserData, so setting fields on it leaves
                // WholeConfig.mPayNeed itself unchanged; only the re-serialized copy carries the
                // new card details.
                UserData userInfo = mGson.fromJson(mStr, UserData.class);
                // Bank fields are only overwritten when the cached data has a bank block;
                // otherwise the passed card details are dropped.
                if (userInfo.getBankInfo() != null) {
                    userInfo.getBankInfo().setBankName(bankName);
                    userInfo.getBankInfo().setBigBankCode(settleCardCode);
                    userInfo.getBankInfo().setCardNo(settleCardNo);
                    userInfo.getBankInfo().setBranchBankCode(branchCode);
                }
                if (userInfo.getMerchant() != null) {
                    userInfo.getMerchant().setReserveNumber(phoneNo);
                }
                mStr = mGson.toJson(userInfo);

            }

            // If parsing or encryption throws, userdata keeps its empty initial value, and the
            // check below turns that into the order-failed toast.
            userdata = EncryptionHelper.aesEncrypt(mStr,  EncryptionHelper.key);
        } catch (Exception e) {
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }
        // This failure path never reaches the callback; the caller only sees the toast and the
        // dialog being closed.
        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
        } else {
            RequestBody requestBodyPost = null;
            // A null bean still sends a request, but with an empty form body.
            if (bean != null){


            String channelText;
            int channel = bean.getChannel();
            // A channel of 0 is sent as an empty field and any other value as its decimal text, so
            // 3 becomes "3".
            if (channel == 0) {
                channelText = "";
            } else {
                channelText = channel + "";
            }


            // Text fields default to "" because FormBody.Builder.add does not accept null values;
            // a null mchtNo, money, type or authCode would otherwise throw while the form is
            // built.
            String mchtNo = "";
            if (!TextUtils.isEmpty(bean.getMchtNo()))
            mchtNo = bean.getMchtNo();

            String money = "";
            if (!TextUtils.isEmpty(bean.getMoney()))
            money = bean.getMoney();

            String type = "";
            if (!TextUtils.isEmpty(bean.getType()))
            type = bean.getType();

            String business = "";
            if (!TextUtils.isEmpty(""+bean.getBusiness()))
            business = bean.getBusiness()+"";

            String mode = "";
            if (!TextUtils.isEmpty(""+bean.getMode()))
            mode = bean.getMode()+"";

            String payType = "";
            if (!TextUtils.isEmpty(""+bean.getPayType()))
            payType = bean.getPayType()+"";

            String authCode = "";
            if (!TextUtils.isEmpty(bean.getAuthCode()))
            authCode = bean.getAuthCode();

            String latitude = "";
            if (!TextUtils.isEmpty(""+bean.getLatitude()))
            latitude = bean.getLatitude()+"";

            String longitude = "";
            if (!TextUtils.isEmpty(""+bean.getLongitude()))
            longitude = bean.getLongitude()+"";

            requestBodyPost = new FormBody.Builder()
                    .add("mchtNo", mchtNo)
                    .add("money", money)
                    .add("type", type)
                    .add("business", business)
                    .add("mode", mode)
                    .add("payType", payType)
                    .add("channel", channelText)
                    .add("agentID", APPConfig.AgentID +"")
                    .add("authCode",authCode )
                    .add("latitude", latitude)
                    .add("longitude",longitude )
                    .add("idCardNo", idCardNo)
                    .add("ciphertext", userdata)
                    .add("merchantPassId", mMerchantPassId)
                    .build();
            }else{
                requestBodyPost = new FormBody.Builder()
                        .build();

            }
            String url = "";
            if (WholeConfig.mUrlMap != null) {
                url = (String) WholeConfig.mUrlMap.get("0925");
            }
            // Like the encryption check, a missing URL toasts and closes the dialog without
            // calling the callback.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(App.getContext(), "出现错误，请稍后重试");
                MyLoadingDialog.closeDialog();
            } else {
                Request requestPost = new Request.Builder()
                        .url(url)
                        .post(requestBodyPost)
                        .build();
                // enqueue returns at once; both callbacks below run on an OkHttp worker thread,
                // which is why each hands its work to MainHandler.
                mOkHttpClient.newCall(requestPost).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        final String mMessage = e.getMessage();

                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The message decides the outcome: text containing "Failed to
                                // connect" shows the connection toast and closes the dialog, other
                                // text goes to callback.onFailure without the dialog being closed
                                // here, and a null or empty message only closes the dialog.
                                if (!TextUtils.isEmpty(mMessage)) {
                                    if (mMessage.contains("Failed to connect")) {
                                        MyLoadingDialog.closeDialog();
                                        ToastUtils.showToast(App.getContext(), "连接超时，请检查网络是否正常");
                                    } else {
                                        callback.onFailure(mMessage);
                                    }
                                } else {
                                    MyLoadingDialog.closeDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            final String string;
                            try {
                                // A read error on the body is routed through this callback's own
                                // onFailure, so it gets the same message handling as a network
                                // failure.
                                string = response.body().string();
                            } catch (IOException e) {
                                onFailure(call, e);
                                return;
                            }
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(string);
                                }
                            });
                        } else {
                            // A non-2xx reply is closed to release its connection, then only
                            // toasts and closes the dialog; the callback is not told.
                            response.close();
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    MyLoadingDialog.closeDialog();
                                    ToastUtils.showToast(App.getContext(), "下单失败");
                                }
                            });

                        }
                    }
                });
            }
        }
    }



}
