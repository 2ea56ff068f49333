/*
 * Groups the ScanType requests of the contract across four transports. getPayType,
 * getMechantStatus and saveJinJianData send bean JSON through OkHttpNew with a signed type map;
 * jinJian forwards a caller-built body to MposOkHttp; the two syb methods flatten their beans into
 * forms for SyxOkHttp at a caller-given URL. shouShuaJinJIan talks to OkHttp directly: it encrypts
 * the cached WholeConfig.mPayNeed data, posts it with the merchant number and channel to a URL
 * from a string resource, and posts every reply back through MainHandler.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.ScanTypeContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.MposOkHttp;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.brivolix.rongzhixin.utils.NetUtil;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.SyxOkHttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScanTypeModel implements ScanTypeContract.Model {
    /**
     * Shared Gson for the three JSON-bodied requests.
     */
    Gson mGson = new Gson();
    @Override
    public void getPayType(PayTypeOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1113" + transTyp;
        // The transaction key is EncryptionHelper.md5 of "1113" followed by the timestamp, so a
        // timestamp of 123 digests "1113123" while TrasnTimeSpan carries the same 123.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1113");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        String value = mGson.toJson(bean);
        OkHttpNew.get(map,value,callback);

    }

    @Override
    public void getMechantStatus(StatusOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1019" + transTyp;
        // Same signing as getPayType, with type "1019" in both the key input and TransType.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1019");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        String value = mGson.toJson(bean);
        OkHttpNew.get(map,value,callback);

    }

    @Override
    public void jinJian(String url, RequestBody body, HttpCallback callback) {

        // The body and URL are used exactly as the caller built them; nothing is added here.
        MposOkHttp.post(url,body,callback);

    }

    @Override
    public void sybJinJian(String url, SybOnBean bean, HttpCallback callback) {
        // FormBody.Builder.add rejects null values, so every one of these twenty getters must
        // return non-null text or building the form throws before any request is sent.
        RequestBody requestBody = new FormBody.Builder()
                .add("sign", bean.getSign())
                .add("access_token", bean.getAccess_token())
                .add("app_key", bean.getApp_key())
                .add("callback_url", bean.getCallback_url())
                .add("debit_bank_name", bean.getDebit_bank_name())
                .add("debit_bank_no", bean.getDebit_bank_no())
                .add("debit_card_no", bean.getDebit_card_no())
                .add("format", bean.getFormat())
                .add("hand_card_img", bean.getHand_card_img())
                .add("id_card", bean.getId_card())
                .add("member_name", bean.getMember_name())
                .add("member_no", bean.getMember_no())
                .add("method", bean.getMethod())
                .add("neg_card_img", bean.getNeg_card_img())
                .add("password", bean.getPassword())
                .add("pos_card_img", bean.getPos_card_img())
                .add("sign_method", bean.getSign_method())
                .add("store", bean.getStore())
                .add("timestamp", bean.getTimestamp())
                .add("v", bean.getV())
                .build();
        // The sign field is taken from the bean as is; nothing in this method computes or checks
        // it.
        SyxOkHttp.post(url, requestBody, callback);

    }

    @Override
    public void sybJinJianSearch(String url, SearchSybOnBean bean, HttpCallback callback) {
        // The same non-null rule applies to these nine fields, all of which are also sent on
        // submission.
        RequestBody requestBody = new FormBody.Builder()
                .add("sign", bean.getSign())
                .add("access_token", bean.getAccess_token())
                .add("app_key", bean.getApp_key())
                .add("format", bean.getFormat())
                .add("method", bean.getMethod())
                .add("member_no", bean.getMember_no())
                .add("sign_method", bean.getSign_method())
                .add("timestamp", bean.getTimestamp())
                .add("v", bean.getV())
                .build();
        SyxOkHttp.post(url, requestBody, callback);

    }

    @Override
    public void saveJinJianData(SaveJinJianOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();

        String transTy = "1020" + transTyp;
        // Signed with type "1020"; unlike the two reads above, this one posts its JSON.
        String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1020");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");

        String value = mGson.toJson(bean);
        OkHttpNew.post(map,value,callback);

    }

    @Override
    public void shouShuaJinJIan(String channel, String mchtNo, HttpCallback callback) {
        // Unlike the other methods, this one builds the request itself on the NetUtil client, so
        // its errors are handled here rather than in a shared helper.
        OkHttpClient mOkHttpClient = NetUtil.getClient();
        String userdata = "";
        try {
            String mStr = "";
            // The cached user data is encrypted unchanged; when there is none, an empty string is
            // encrypted instead.
            if (!TextUtils.isEmpty(WholeConfig.mPayNeed)) {
                mStr = WholeConfig.mPayNeed;
            }

            // If encryption throws, userdata stays empty and the next check shows the order-failed
            // toast without calling the callback.
            userdata = EncryptionHelper.aesEncrypt(mStr, EncryptionHelper.key);
        } catch (Exception e) {
            e.printStackTrace();
            MyLoadingDialog.closeDialog();
        }
        if (TextUtils.isEmpty(userdata)) {
            ToastUtils.showToast(App.getInstance(), "下单失败");
            MyLoadingDialog.closeDialog();
        } else {
            String url = "";
            // The URL comes from the string resource named "shoushua_jinjian", found by name
            // through MResource; with no App instance or context it stays empty and the order
            // fails locally.
            if(App.getInstance() != null) {
                    Context applicationContext = App.getInstance().getApplicationContext();
                    if (applicationContext != null) {
                        url = applicationContext.getResources().getString(MResource.getIdByName(applicationContext, "string", "shoushua_jinjian"));
                    }
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(App.getInstance(), "下单失败");
                MyLoadingDialog.closeDialog();
            } else {

                // mchtNo and channel go straight into the form, so callers must not pass null, or
                // FormBody.Builder.add throws.
                RequestBody requestBodyPost = new FormBody.Builder()
                        .add("mchtNo", mchtNo)
                        .add("ciphertext", userdata)
                        .add("channel",channel)
                        .build();


                Request requestPost = new Request.Builder()
                        .url(url)
                        .post(requestBodyPost)
                        .build();
                // Both callbacks run on an OkHttp worker thread and forward their work to
                // MainHandler before touching the UI helpers or the callback.
                mOkHttpClient.newCall(requestPost).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        final String mMessage = e.getMessage();

                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Outcomes by message: "Failed to connect" gives the connection
                                // toast and closes the dialog, other text is passed to
                                // callback.onFailure without closing the dialog here, and a null
                                // or empty message just closes the dialog.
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
                                // A body read error reuses the onFailure path above.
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
                            // Non-2xx replies are closed to free the connection and end in the
                            // order-failed toast; the callback is not invoked.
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
