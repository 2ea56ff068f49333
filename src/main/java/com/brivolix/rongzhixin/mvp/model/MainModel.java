/*
 * Gathers the network calls of MainContract.Model, which take two forms. Most build a header map
 * of a four-digit code, the EncryptionHelper.md5 digest of that code joined to the long from
 * EncryptionHelper.getDate(), and the long itself. They then send a Gson-serialised bean through
 * OkHttpNew.get or OkHttpNew.post. The two syb methods instead copy a bean's getters into an
 * OkHttp form body and post it to a caller-given URL through SyxOkHttp. getManager also reads the
 * logged-in merchant from the shared WholeConfig.mLoginBean, so its body depends on that being set
 * before the call.
 */
package com.brivolix.rongzhixin.mvp.model;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.BannerOnBean;
import com.brivolix.rongzhixin.bean.BillReminderOnBean;
import com.brivolix.rongzhixin.bean.GetUserInfoOnBean;
import com.brivolix.rongzhixin.bean.IntergralOnBean;
import com.brivolix.rongzhixin.bean.ManagerOnBean;
import com.brivolix.rongzhixin.bean.ManagerOnBean2;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.SignInOnBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.MainContract;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.SyxOkHttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MainModel implements MainContract.Model {

    /**
     * Shared by every JSON-sending method below; one Gson can serialise many beans in turn.
     */
    private Gson mGson = new Gson();

    @Override
    public void getMechantStatus(StatusOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        // The code appears twice, in the digest text and as TransType; e.g. "1019" and 123 give
        // "1019123", and changing only one copy makes the two disagree.
        String transTy = "1019" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1019");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void sybJinJianSearch(String url, SearchSybOnBean bean, HttpCallback callback) {
        // Field names are sent exactly as written. Every getter must return a non-null string,
        // because OkHttp's FormBody.Builder rejects null values and nothing here catches that, so
        // the exception reaches the caller before any request goes out.
        RequestBody body = new FormBody.Builder()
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
        // No header map or digest is built here; the sign and timestamp travel inside the form
        // fields taken from the bean.
        SyxOkHttp.post(url, body, callback);
    }

    @Override
    public void getPayType(PayTypeOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1113" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1113");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void getUserInfo(String MerchantNo, HttpCallback callback) {
        // Any exception while building or handing off the request is printed and swallowed; the
        // catch block does not call the callback, so the caller hears nothing in that case.
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1017" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1017");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", "" + transTyp);
            // Only the merchant number goes into the body, passed to the bean as received.
            GetUserInfoOnBean bean = new GetUserInfoOnBean(MerchantNo);
            String mStr = mGson.toJson(bean);
            OkHttpNew.get(map, mStr, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMessage(MessageListOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1028" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1028");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void getBannerInfo(String url, HttpCallback callback) {
        try {
            // The body is built from APPConfig.AgentID and the fixed value "1" rather than from an
            // argument; failures are printed and swallowed as in getUserInfo.
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1057" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1057");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", "" + transTyp);
            BannerOnBean bean = new BannerOnBean(APPConfig.AgentID, "1");
            String mStr = mGson.toJson(bean);
            OkHttpNew.get(map, mStr, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void saveJinJianData(SaveJinJianOnBean bean, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1020" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1020");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        String value = mGson.toJson(bean);
        // Posted through OkHttpNew.post, like IsSign, getManager and the login calls, rather than
        // fetched with get.
        OkHttpNew.post(map, value, callback);
    }

    @Override
    public void sybJinJian(String url, SybOnBean bean, HttpCallback callback) {
        // Same rule as sybJinJianSearch: all twenty getters must return non-null values or the
        // builder throws, since no try block surrounds it.
        RequestBody body = new FormBody.Builder()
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
        // The URL comes from the caller unchecked, and the reply reaches the callback through
        // SyxOkHttp.
        SyxOkHttp.post(url, body, callback);
    }

    @Override
    public void getManager(String guanJiaAgendId, HttpCallback callback) {
        // Every field starts empty so the bean can still be built when no merchant is logged in;
        // email is never filled and always goes out empty.
        String name = "";
        String phoneNo = "";
        String password = "111111";
        String email = "";
        String adressDetail = "";
        String idCardNo = "";
        String type = "";
        String provinceId = "";
        String cityId = "";
        String thridData = "";
        String merchantId = "";
        // Values are copied only when the login bean, its merchant and a non-empty merchant number
        // are all present; if any check fails every field stays empty, yet the request is still
        // sent.
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    name = WholeConfig.mLoginBean.getMerchant().getName();
                    phoneNo = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                    adressDetail = WholeConfig.mLoginBean.getMerchant().getDetailAddress();
                    idCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
                    // Appending "" turns the type into text, e.g. a type of 2 becomes "2"; the ID
                    // below is converted the same way.
                    type = WholeConfig.mLoginBean.getMerchant().getType() + "";
                    provinceId = WholeConfig.mLoginBean.getMerchant().getProvince();
                    cityId = WholeConfig.mLoginBean.getMerchant().getCity();
                    thridData = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    merchantId = WholeConfig.mLoginBean.getMerchant().getID() + "";
                }
            }
        }
        long transTyp = EncryptionHelper.getDate();
        // The trailing "" adds nothing; the text is the same code-plus-long as in the other
        // methods.
        String transTy = "1108" + transTyp + "";
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1108");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        // Arguments are positional, so their order must follow the ManagerOnBean2 constructor; the
        // merchant number sits in the thridData slot and the caller's guanJiaAgendId comes last.
        ManagerOnBean2 bean = new ManagerOnBean2(name, phoneNo, password, email, adressDetail, idCardNo, type, provinceId, cityId,
                thridData, merchantId, guanJiaAgendId);
        String value = mGson.toJson(bean);
        OkHttpNew.post(map, value, callback);
    }

    @Override
    public void loginManger(String phone, String agentId, HttpCallback callback) {
        // Exceptions are printed and swallowed as in getUserInfo; the agent ID comes from the
        // caller here, while ManagerFragmentModel fixes it to "2".
        try {
            long transTyp = EncryptionHelper.getDate();
            String transTy = "1102" + transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1102");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", "" + transTyp);
            ManagerOnBean bean = new ManagerOnBean(phone, agentId);
            String value = mGson.toJson(bean);
            OkHttpNew.post(map, value, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSignInfo(String merchantNo, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1128" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1128");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // Only the merchant number is wrapped in the bean, and the request goes out through get.
        SignInOnBean bean = new SignInOnBean(merchantNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, callback);
    }

    @Override
    public void IsSign(String merchantNo, String integral, String signDate, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1129" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1129");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // The integral and signDate strings go into the bean unchanged; no format or range is
        // checked here.
        IntergralOnBean bean = new IntergralOnBean(merchantNo, integral, signDate);
        String value = mGson.toJson(bean);
        OkHttpNew.post(map, value, callback);
    }

    @Override
    public void BillReminder(String phone, int agentId, HttpCallback callback) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1142" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1142");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        // agentId is an int here, unlike the String agent IDs in loginManger, and is passed to the
        // bean as given.
        BillReminderOnBean bean = new BillReminderOnBean(phone, agentId);
        String value = mGson.toJson(bean);
        OkHttpNew.post(map, value, callback);
    }

}
