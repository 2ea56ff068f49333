/*
 * Prepares payment orders. Two lookups, codes 1060 and 1067, use OkHttpNew.get with a header map
 * signed by the MD5 of code plus timestamp. kJWay, weiXinWay and zfbWay post form bodies with the
 * NetUtil OkHttp client. The order methods read shared WholeConfig state: mLoginBean for merchant
 * identity, mPayNeed for the JSON that becomes the encrypted ciphertext field, and mUrlMap for the
 * target URL. Each runs encrypt, build form, resolve URL, enqueue; an early stop closes
 * MyLoadingDialog and shows a toast instead of calling the HttpCallback.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.TongDaoOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean.UserData;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.ChoosePayTypeContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.brivolix.rongzhixin.utils.NetUtil;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChoosePayTypeModel implements ChoosePayTypeContract.Model {
    /**
     * Shared Gson that serializes request beans and parses and re-serializes the UserData JSON
     * held in WholeConfig.mPayNeed.
     */
    Gson mGson = new Gson();
    /**
     * Looks up code 1060 with a TongDaoOnBean built from payType, payClass, merchantNo and
     * APPConfig.AgentID. The bean is serialized to JSON and sent through OkHttpNew.get, so callers
     * never pass the agent ID themselves.
     */
    @Override
    public void getTongDao(String payType, int payClass, String merchantNo, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1060" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1060");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        TongDaoOnBean bean = new TongDaoOnBean(payType, payClass, APPConfig.AgentID, merchantNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    /**
     * Same signed GET pattern as getTongDao, but with code 1067 and the caller's CarDetailOnBean
     * sent unchanged as JSON.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void getCardList(CarDetailOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1067" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1067");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");

        String str = mGson.toJson(bean);

        OkHttpNew.get(map, str, callback);
    }

    /**
     * Places an order by POSTing to the URL stored under key "0924" in WholeConfig.mUrlMap. Beyond
     * the weiXinWay and zfbWay fields, it also sends address ID, merchant ID, settlement card
     * number and code, ociphertext and deviceId. A failure before the request is queued closes the
     * loading dialog, shows a toast and returns without invoking callback.
     */
    @Override
    public void kJWay(KuaiJieOnBean jyBean, String settleCardNo, String settleCardCode, String bankName, String branchCode, String phoneNo, String ociphertext, String deviceId, String mMerchantPassId, final HttpCallback callback) {
        OkHttpClient client = NetUtil.getClient();

        // Merchant ID and ID-card number default to empty text and are filled only when both
        // mLoginBean and its merchant exist, so a missing login still yields a form rather than a
        // NullPointerException.
        String merchantID= "";
        String idCardNo= "";
        if (null != WholeConfig.mLoginBean && null != WholeConfig.mLoginBean.getMerchant()) {
            LoginOutBean.MerchantBean merchant = WholeConfig.mLoginBean.getMerchant();
            if (!TextUtils.isEmpty(merchant.getID() + "")) {
                merchantID = merchant.getID() + "";
            }
            if (!TextUtils.isEmpty(merchant.getIDCardNo() + "")) {
                idCardNo = merchant.getIDCardNo() + "";
            }
        }
        UserData bean;
        String mStr= "";
        String userdata= "";

        // The ciphertext is built from WholeConfig.mPayNeed. The stored UserData JSON is parsed,
        // its bank info is overwritten with the chosen settlement card, bank and branch, and its
        // merchant reserve number with phoneNo. The result is re-serialized before AES encryption
        // with EncryptionHelper.key.
        try {
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                mStr = WholeConfig.mPayNeed;
                // Only this parsed copy is changed; the shared mPayNeed string is never
                // reassigned, so every order starts from the same stored JSON.
                bean = mGson.fromJson(mStr, UserData.class);
                // Bank info and merchant are patched only when present in the parsed JSON; absent
                // sections stay null and are not created.
                if (null != bean.getBankInfo()) {
                    bean.getBankInfo().setBankName(bankName);
                    bean.getBankInfo().setBigBankCode(settleCardCode);
                    bean.getBankInfo().setCardNo(settleCardNo);
                    bean.getBankInfo().setBranchBankCode(branchCode);
                }

                if (null != bean.getMerchant()) {
                    bean.getMerchant().setReserveNumber(phoneNo);
                }

                mStr = mGson.toJson(bean);
            }
            // When mPayNeed is empty the patching is skipped and mStr stays empty, and that empty
            // text is what gets encrypted.
            userdata= EncryptionHelper.aesEncrypt(mStr, EncryptionHelper.key);
        } catch (Exception e) {
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }

        // An empty ciphertext stops the order before any URL lookup or network call.
        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
            return;
        }

        RequestBody body;
        // A null jyBean still sends a request, but with an empty form body and no ciphertext
        // field.
        if (null != jyBean) {
            String mchtNo= "";
            String money= "";
            String type= "";
            String Business= "";
            String Mode= "";
            String payType= "";
            String channelStr ;

            // A channel of 0 is sent as an empty string; any other value is sent as its decimal
            // text, for example 3 becomes "3".
            int channel = jyBean.getChannel();
            if (channel == 0) {
                channelStr = "";
            } else {
                channelStr = channel + "";
            }

            String latitude= "";
            String longitude= "";
            String adressID= "";

            // String fields are copied only when non-empty, so a null getter result becomes an
            // empty form value.
            if (!TextUtils.isEmpty(jyBean.getMchtNo())) {
                mchtNo = jyBean.getMchtNo();
            }
            if (!TextUtils.isEmpty(jyBean.getMoney())) {
                money = jyBean.getMoney();
            }
            if (!TextUtils.isEmpty(jyBean.getType())) {
                type = jyBean.getType();
            }
            // The remaining fields are turned into text by string concatenation before their
            // empty-check.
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
            // ociphertext and deviceId are normalized from null to empty so the form builder
            // receives text for both.
            if (TextUtils.isEmpty(ociphertext)) {
                ociphertext = "";
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            body = new FormBody.Builder().add("mchtNo", mchtNo)
                    .add("money", money)
                    .add("type", type)
                    .add("business", Business)
                    .add("mode", Mode)
                    .add("payType", payType)
                    .add("channel", channelStr)
                    .add("agentID", APPConfig.AgentID + "")//代理商ID
                    .add("latitude", latitude)//纬度
                    .add("longitude", longitude)//经度
                    .add("adressID", adressID)
                    .add("merchantID", merchantID)
                    .add("idCardNo", idCardNo)
                    .add("ciphertext", userdata)
                    .add("settleCardNo", settleCardNo)
                    .add("settleCardCode", settleCardCode)
                    .add("ociphertext", ociphertext)
                    .add("deviceId", deviceId)
                    .add("merchantPassId", mMerchantPassId)
                    .build();
        } else {
            body = new FormBody.Builder().build();
        }

        // The endpoint is looked up under "0924" in WholeConfig.mUrlMap; a null map or missing
        // entry stops the order with an error toast.
        String url= "";
        if (null != WholeConfig.mUrlMap) {
            url= (String) WholeConfig.mUrlMap.get("0924");
        }
        if (TextUtils.isEmpty(url)) {
            MyLoadingDialog.closeDialog();
            ToastUtils.showToast(App.getContext(), "出现错误，请稍后重试");
            return;
        }

        // The form goes out as a POST and is queued asynchronously, so this method returns before
        // any result arrives.
        Request request = new Request.Builder().url(url).post(body).build();

        // OkHttp runs these handlers on its own threads, so each dialog, toast and callback step
        // is posted through MainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final String mMessage = e.getMessage();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // "Failed to connect" messages are reported by toast and never reach
                        // callback.onFailure. Other non-empty messages go to the callback, and a
                        // null or empty message only closes the dialog.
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
                        // ResponseBody.string reads the whole body and closes it, which is why
                        // only the unsuccessful branch closes the response explicitly.
                        string = response.body().string();
                    } catch (IOException e) {
                        // A read error is routed through the same onFailure handler, so it gets
                        // the same message-based handling as a network failure.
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
                    // Responses outside the 2xx range never reach the callback; the dialog is
                    // closed and the order-failed toast is shown instead.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLoadingDialog.closeDialog();
                            ToastUtils.showToast(App.getContext(), "下单失败");
                        }
                    });
                    response.close();
                }
            }
        });
    }

    /**
     * Same order flow as kJWay, but posts to the URL under "0925" with a smaller form. That form
     * has no address, merchant ID, settlement card, ociphertext or device fields.
     */
    @Override
    public void weiXinWay(WeiXinOnBean wxBean, String settleCardNo, String settleCardCode, String bankName, String branchCode, String phoneNo, String mMerchantPassId, final HttpCallback callback) {
        OkHttpClient client = NetUtil.getClient();

        String idCardNo = "";
        // The ID-card number is used only when the merchant exists and getIDCardNo is non-null,
        // and it is taken as returned rather than via string concatenation.
        if (null != WholeConfig.mLoginBean && null != WholeConfig.mLoginBean.getMerchant() && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getID() + "") && null != WholeConfig.mLoginBean.getMerchant().getIDCardNo()) {
            idCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
        }
        String userdata= "";
        UserData bean ;
        String mStr= "";

        // Builds the ciphertext exactly as kJWay does; an exception or empty result ends the order
        // at the check below.
        try {
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                mStr = WholeConfig.mPayNeed;
                bean = mGson.fromJson(mStr, UserData.class);
                if (null != bean.getBankInfo()) {
                    bean.getBankInfo().setBankName(bankName);
                    bean.getBankInfo().setBigBankCode(settleCardCode);
                    bean.getBankInfo().setCardNo(settleCardNo);
                    bean.getBankInfo().setBranchBankCode(branchCode);
                }

                if (null != bean.getMerchant()) {
                    bean.getMerchant().setReserveNumber(phoneNo);
                }

                mStr = mGson.toJson(bean);
            }
            userdata= EncryptionHelper.aesEncrypt(mStr, EncryptionHelper.key);
        } catch (Exception e) {
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }

        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
            return;
        }

        RequestBody body;
        if (null != wxBean) {
            int channel = wxBean.getChannel();
            String channelStr ;
            // As in kJWay, channel 0 becomes an empty form value and any other number its decimal
            // text.
            if (channel == 0) {
                channelStr = "";
            } else {
                channelStr = channel + "";
            }
            String mchtNo= "";
            String money= "";
            String type= "";
            String business= "";
            String mode= "";
            String payType= "";
            String latitude= "";
            String longitude= "";

            if (!TextUtils.isEmpty(wxBean.getMchtNo())) {
                mchtNo = wxBean.getMchtNo();
            }
            if (!TextUtils.isEmpty(wxBean.getMoney())) {
                money = wxBean.getMoney();
            }
            if (!TextUtils.isEmpty(wxBean.getType())) {
                type = wxBean.getType();
            }
            if (!TextUtils.isEmpty(wxBean.getBusiness() + "")) {
                business = wxBean.getBusiness() + "";
            }
            if (!TextUtils.isEmpty(wxBean.getMode() + "")) {
                mode = wxBean.getMode() + "";
            }
            if (!TextUtils.isEmpty(wxBean.getPayType() + "")) {
                payType = wxBean.getPayType() + "";
            }

            if (!TextUtils.isEmpty(wxBean.getLatitude() + "")) {
                latitude = wxBean.getLatitude() + "";
            }
            if (!TextUtils.isEmpty(wxBean.getLongitude() + "")) {
                longitude = wxBean.getLongitude() + "";
            }

            // The settlement card, bank, branch and phone values reach the server only inside the
            // encrypted ciphertext, because this form has no plain fields for them.
            body = new FormBody.Builder().add("mchtNo", mchtNo)
                    .add("money", money)
                    .add("type", type)
                    .add("business", business)
                    .add("mode", mode)
                    .add("payType", payType)
                    .add("channel", channelStr)
                    .add("agentID", APPConfig.AgentID + "")//代理商ID
                    .add("latitude", latitude)//纬度
                    .add("longitude", longitude)//经度
                    .add("idCardNo", idCardNo)
                    .add("ciphertext", userdata)
                    .add("merchantPassId", mMerchantPassId)
                    .build();
        } else {
            body = new FormBody.Builder().build();
        }

        String url= "";
        if (null != WholeConfig.mUrlMap) {
            // "0925" is the same key zfbWay uses, so both order types post to one endpoint.
            url= (String) WholeConfig.mUrlMap.get("0925");
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(App.getContext(), "出现错误，请稍后重试");
            MyLoadingDialog.closeDialog();
            return;
        }

        Request request = new Request.Builder().url(url).post(body).build();

        // Handling matches kJWay. Connect failures and non-2xx replies end in toasts, other
        // failures go to callback.onFailure, and successful bodies go to callback.onSuccess, all
        // posted through MainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final String mMessage = e.getMessage();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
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
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLoadingDialog.closeDialog();
                            ToastUtils.showToast(App.getContext(), "下单失败");
                        }
                    });
                    response.close();
                }
            }
        });
    }

    /**
     * Mirrors weiXinWay field for field, taking a ZfbOnBean instead. It uses the same "0925" URL
     * and the same ciphertext built from WholeConfig.mPayNeed.
     */
    @Override
    public void zfbWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode, String phoneNo, String mMerchantPassId, final HttpCallback callback) {
        OkHttpClient client = NetUtil.getClient();
        String idCardNo = "";
        if (null != WholeConfig.mLoginBean && null != WholeConfig.mLoginBean.getMerchant() && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getID() + "") && null != WholeConfig.mLoginBean.getMerchant().getIDCardNo()) {
            idCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
        }
        String userdata= "";
        UserData Zfbbean;
        String zfbStr= "";

        // Zfbbean is a parsed copy of mPayNeed; patching it with the settlement card and phone
        // leaves the shared WholeConfig string unchanged.
        try {
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                zfbStr = WholeConfig.mPayNeed;
                Zfbbean = mGson.fromJson(zfbStr, UserData.class);
                if (null != Zfbbean.getBankInfo()) {
                    Zfbbean.getBankInfo().setBankName(bankName);
                    Zfbbean.getBankInfo().setBigBankCode(settleCardCode);
                    Zfbbean.getBankInfo().setCardNo(settleCardNo);
                    Zfbbean.getBankInfo().setBranchBankCode(branchCode);
                }
                if (null != Zfbbean.getMerchant()) {
                    Zfbbean.getMerchant().setReserveNumber(phoneNo);
                }

                zfbStr = mGson.toJson(Zfbbean);
            }
            userdata= EncryptionHelper.aesEncrypt(zfbStr, EncryptionHelper.key);
        } catch (Exception e) {
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }

        // Parsing or encryption failure lands here with userdata still empty, so no request is
        // built.
        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
            return;
        }

        RequestBody body;
        // With a null bean the order still posts, with an empty form and no ciphertext field.
        if (null != bean) {
            int channel = bean.getChannel();
            String channelStr ;
            // Channel 0 is sent as an empty string; for example channel 2 is sent as "2".
            if (channel == 0) {
                channelStr = "";
            } else {
                channelStr = channel + "";
            }
            String mchtNo= "";
            String money= "";
            String type= "";
            String business= "";
            String mode= "";
            String payType= "";
            String latitude= "";
            String longitude= "";

            if (!TextUtils.isEmpty(bean.getMchtNo())) {
                mchtNo = bean.getMchtNo();
            }
            if (!TextUtils.isEmpty(bean.getMoney())) {
                money = bean.getMoney();
            }
            if (!TextUtils.isEmpty(bean.getType())) {
                type = bean.getType();
            }
            if (!TextUtils.isEmpty(bean.getBusiness() + "")) {
                business = bean.getBusiness() + "";
            }
            if (!TextUtils.isEmpty(bean.getMode() + "")) {
                mode = bean.getMode() + "";
            }
            if (!TextUtils.isEmpty(bean.getPayType() + "")) {
                payType = bean.getPayType() + "";
            }

            if (!TextUtils.isEmpty(bean.getLatitude() + "")) {
                latitude = bean.getLatitude() + "";
            }
            if (!TextUtils.isEmpty(bean.getLongitude() + "")) {
                longitude = bean.getLongitude() + "";
            }

            body = new FormBody.Builder().add("mchtNo", mchtNo)
                    .add("money", money)
                    .add("type", type)
                    .add("business", business)
                    .add("mode", mode)
                    .add("payType", payType)
                    .add("channel", channelStr)
                    .add("agentID", APPConfig.AgentID + "")//代理商ID
                    .add("latitude", latitude)//纬度
                    .add("longitude", longitude)//经度
                    .add("idCardNo", idCardNo)
                    .add("ciphertext", userdata)
                    .add("merchantPassId", mMerchantPassId)
                    .build();
        } else {
            body = new FormBody.Builder().build();
        }

        String url= "";
        if (null != WholeConfig.mUrlMap) {
            // A missing "0925" entry or a null mUrlMap ends the order with the error toast before
            // any request is built.
            url= (String) WholeConfig.mUrlMap.get("0925");
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(App.getContext(), "出现错误，请稍后重试");
            MyLoadingDialog.closeDialog();
            return;
        }

        Request request = new Request.Builder().url(url).post(body).build();

        // Same asynchronous handling as the other two order methods; each outcome is posted
        // through MainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final String mMessage = e.getMessage();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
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

            // A successful body is passed to callback.onSuccess as raw text, and parsing is left
            // to the caller.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String string;
                    try {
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
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLoadingDialog.closeDialog();
                            ToastUtils.showToast(App.getContext(), "下单失败");
                        }
                    });
                    response.close();
                }
            }
        });
    }
}
