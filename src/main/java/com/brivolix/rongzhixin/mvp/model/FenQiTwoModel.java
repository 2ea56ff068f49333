/*
 * Places a quick-pay order with a direct OkHttp form POST rather than through OkHttpNew. kJWay
 * first collects the logged-in merchant's ID and ID-card number from WholeConfig. It then rewrites
 * the stored payment profile JSON with the chosen settlement card and reserve phone, and
 * AES-encrypts the result. Next it flattens the order bean into form fields and posts them to the
 * URL registered under "0924". Failures before sending close the loading dialog and show a toast;
 * network results are posted back to the main thread, where success reaches the callback and most
 * failures are shown to the user directly.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.LoginOutBean.UserData;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.FenQiTwoContract;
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

public class FenQiTwoModel implements FenQiTwoContract.Model {
    Gson mGson = new Gson();


    /**
     * settleCardNo, settleCardCode, bankName and branchCode replace the bank details inside the
     * encrypted profile. settleCardNo and settleCardCode are also sent in clear as their own form
     * fields. ociphertext is sent as given, or as empty text when it is null or empty.
     */
    @Override
    public void kJWay(KuaiJieOnBean jyBean, String settleCardNo, String settleCardCode, String bankName, String branchCode, String phoneNo, String ociphertext, HttpCallback callback) {
        OkHttpClient client = NetUtil.getClient();
        // Both values stay empty unless a login with a merchant record exists, so a missing login
        // still produces a request with blank merchantID and idCardNo.
        String merchantID = "";
        String idCardNo = "";
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
                // Appending "" turns the value into text before the test, so only an empty result
                // is skipped; a null getter result would become the text "null" and be kept.
                if (!TextUtils.isEmpty(merchant.getID() + "")) {
                    merchantID = merchant.getID() + "";
                }
                if (!TextUtils.isEmpty(merchant.getIDCardNo() + "")) {
                    idCardNo = merchant.getIDCardNo() + "";
                }
            }
        }
        String userdata = "";
        try {
            String mStr = "";
            // mPayNeed holds the profile as UserData JSON; when it is empty, the empty string
            // itself is what gets encrypted.
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                mStr = WholeConfig.mPayNeed;
                UserData bean = mGson.fromJson(mStr, UserData.class);
                // Bank fields and the reserve phone are overwritten only when those sections exist
                // in the stored JSON; missing sections are not created.
                if (bean.getBankInfo() != null) {
                    bean.getBankInfo().setBankName(bankName);
                    bean.getBankInfo().setBigBankCode(settleCardCode);
                    bean.getBankInfo().setCardNo(settleCardNo);
                    bean.getBankInfo().setBranchBankCode(branchCode);
                }
                if (bean.getMerchant() != null) {
                    bean.getMerchant().setReserveNumber(phoneNo);
                }
                // Re-serializing produces a new string, and WholeConfig.mPayNeed itself keeps its
                // old contents.
                mStr = mGson.toJson(bean);
            }
            // The encrypted profile becomes the "ciphertext" form field.
            userdata = EncryptionHelper.aesEncrypt(mStr, EncryptionHelper.key);
        } catch (Exception e) {
            // A parse or encryption failure leaves userdata empty, and the check below turns that
            // into the order-failed toast.
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }
        // This check stops the order before any network call. On the exception path, closeDialog
        // has already run once.
        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
            return;
        }
        RequestBody body;
        // A null order bean still produces a request, but with an empty form.
        if (jyBean != null) {
            String mchtNo = "";
            String money = "";
            String type = "";
            String Business = "";
            String Mode = "";
            String payType = "";
            String channelText;
            // A channel of 0 is sent as an empty field and any other value as its digits, so 3
            // becomes "3".
            int channel = jyBean.getChannel();
            if (channel == 0) {
                channelText = "";
            } else {
                channelText = channel + "";
            }
            String latitude = "";
            String longitude = "";
            String adressID = "";
            if (!TextUtils.isEmpty(jyBean.getMchtNo())) {
                mchtNo = jyBean.getMchtNo();
            }
            if (!TextUtils.isEmpty(jyBean.getMoney())) {
                money = jyBean.getMoney();
            }

            if (!TextUtils.isEmpty(jyBean.getType())) {
                type = jyBean.getType();
            }

            // Business, mode, pay type, coordinates and address ID are converted with + "" before
            // the emptiness test, following the same rule as the merchant ID above.
            if (!TextUtils.isEmpty(jyBean.getBusiness() + "")) {
                Business = jyBean.getBusiness() + "";
            }

            if (!TextUtils.isEmpty(jyBean.getMode() + "")) {
                Mode = jyBean.getMode() + "";
            }

            if (!TextUtils.isEmpty(jyBean.getPayType() + "")) {
                payType = jyBean.getPayType() + "";
            }


            if (!TextUtils.isEmpty(jyBean.getLatitude() + "")) {
                latitude = jyBean.getLatitude() + "";
            }
            if (!TextUtils.isEmpty(jyBean.getLongitude() + "")) {
                longitude = jyBean.getLongitude() + "";
            }
            if (!TextUtils.isEmpty(jyBean.getAdressID() + "")) {
                adressID = jyBean.getAdressID() + "";
            }
            String ociText = "";
            if (!TextUtils.isEmpty(ociphertext)) {
                ociText = ociphertext;
            }
            // These field names and this order are the form the server receives. agentID comes
            // from APPConfig rather than from the bean.
            body = new FormBody.Builder()
                    .add("mchtNo", mchtNo)
                    .add("money", money)
                    .add("type", type)
                    .add("business", Business)
                    .add("mode", Mode)
                    .add("payType", payType)
                    .add("channel", channelText)
                    .add("agentID", APPConfig.AgentID + "")
                    .add("latitude", latitude)
                    .add("longitude", longitude)
                    .add("adressID", adressID)
                    .add("merchantID", merchantID)
                    .add("idCardNo", idCardNo)
                    .add("ciphertext", userdata)
                    .add("settleCardNo", settleCardNo)
                    .add("settleCardCode", settleCardCode)
                    .add("ociphertext", ociText)
                    .build();
        } else {
            body = new FormBody.Builder()
                    .build();
        }
        String url = "";
        // The endpoint is looked up by key "0924" in WholeConfig.mUrlMap. Without the map or that
        // entry, the order is dropped with an error toast and the dialog is closed.
        if (WholeConfig.mUrlMap != null) {
            url = WholeConfig.mUrlMap.get("0924");
        }
        if (TextUtils.isEmpty(url)) {
            MyLoadingDialog.closeDialog();
            ToastUtils.showToast(App.getContext(), "出现错误，请稍后重试");
            return;
        }
        Request request = new Request.Builder()
                .url(url)//请求的url
                .post(body)
                .build();
        //创建/Call
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback off the main thread, so the message is read here and
                // all UI work is posted through MainHandler.
                String mMessage = e.getMessage();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mMessage)) {
                            // A connection failure gets a network toast and never reaches the
                            // callback. Any other message goes to callback.onFailure, and this
                            // code does not close the dialog on that path.
                            if (mMessage.contains("Failed to connect")) {
                                MyLoadingDialog.closeDialog();
                                ToastUtils.showToast(App.getContext(), "连接超时，请检查网络是否正常");
                            } else {
                                callback.onFailure(mMessage);
                            }
                        } else {
                            // A failure with no message only closes the dialog, and the callback
                            // is not called.
                            MyLoadingDialog.closeDialog();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means an HTTP status from 200 to 299; the body is read on this
                // background thread before the result is posted.
                if (response.isSuccessful()) {//回调的方法执行在子线程。

                    final String string;
                    try {
                        // string() reads the whole body and closes it. A read error is routed
                        // through onFailure above, so it gets the same handling as a network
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
                    // A non-2xx response is closed to release the connection and is reported only
                    // by a toast; the callback is not called on this path.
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
