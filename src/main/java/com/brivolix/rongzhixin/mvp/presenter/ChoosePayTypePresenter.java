/*
 * Runs the collect-money screen: it loads channels and the merchant's cards, then places a
 * quick-pay, WeChat or Alipay order. The two lookups read the nResul/Data reply through data().
 * The three orders share one callback built by orderCallback, which reads the code field instead
 * and picks the view method by kind. Each order shows the loading dialog before calling the model,
 * and every path of the order callback closes it. Errors end in showError, which puts a fallback
 * text in place of an empty or "null" message.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.ChoosePayTypeContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Collecting money: channels (1060), the merchant's cards (1067) and the orders. An order reply is
 * {code, pay_url, outTradeNo, msg}; code "00" means the order is placed.
 */
public class ChoosePayTypePresenter {
    /**
     * Tags that tell orderCallback which view method a placed order goes to; any value other than
     * KJ or WX ends at zfbWayReturn.
     */
    private static final int KJ = 0, WX = 1, ZFB = 2;
    private Context mContext;
    private ChoosePayTypeContract.View mView;
    private ChoosePayTypeContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ChoosePayTypeContract.View view, ChoosePayTypeContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getTongDao(String payType, int payClass, String merchantNo) {
        mModel.getTongDao(payType, payClass, merchantNo, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // data() serves only as a check here; the whole response, not just Data, is parsed
                // into TongDaoOutBean.
                if (data(response) != null) {
                    mView.getTongDaoSuccess(mGson.fromJson(response, TongDaoOutBean.class));
                }
            }

            @Override
            public void onFailure(String errmsg) {
                showError(errmsg);
            }
        });
    }

    public void getCardList(CarDetailOnBean bean) {
        mModel.getCardList(bean, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String data = data(response);
                // A null from data() means the error was already shown, so the view gets nothing;
                // an empty Data gives "", which Gson turns into null and which is then replaced by
                // an empty list.
                if (data != null) {
                    ArrayList<CardOutBean.Item> list = mGson.fromJson(data, new TypeToken<ArrayList<CardOutBean.Item>>() {
                    }.getType());
                    mView.getCardListSuccess(list != null ? list : new ArrayList<CardOutBean.Item>());
                }
            }

            @Override
            public void onFailure(String errmsg) {
                showError(errmsg);
            }
        });
    }

    public void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                      String phoneNo, String ociphertext, String deviceId, String merchantPassId) {
        // Shown before the request; orderCallback closes it on success, on failure and when the
        // reply is not JSON.
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.kJWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, ociphertext, deviceId,
                merchantPassId, orderCallback(KJ));
    }

    public void weiXinWay(WeiXinOnBean bean, String settleCardNo, String settleCardCode, String bankName,
                          String branchCode, String phoneNo, String merchantPassId) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.weiXinWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, merchantPassId, orderCallback(WX));
    }

    public void zfbWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName,
                       String branchCode, String phoneNo, String merchantPassId) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.zfbWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, merchantPassId, orderCallback(ZFB));
    }

    private HttpCallback orderCallback(final int kind) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    JSONObject reply = new JSONObject(response);
                    // Any code other than "00", including a missing one (optString gives ""), is a
                    // refused order. For example, {code:"01"} shows 下单失败, while {code:"01",
                    // msg:""} shows 请求失败 through showError's empty check.
                    if (!"00".equals(reply.optString("code"))) {
                        showError(reply.optString("msg", "下单失败"));
                    } else if (kind == KJ) {
                        // Quick pay also needs the trade number alongside the pay URL; WeChat and
                        // Alipay get only pay_url.
                        mView.kuaiJieReturn(reply.optString("outTradeNo"), reply.optString("pay_url"));
                    } else if (kind == WX) {
                        mView.weiXinWayReturn(reply.optString("pay_url"));
                    } else {
                        mView.zfbWayReturn(reply.optString("pay_url"));
                    }
                } catch (JSONException e) {
                    showError("下单失败");
                }
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                showError(errmsg);
            }
        };
    }

    /** Data of a reply whose nResul is 1, as JSON text; otherwise shows sMessage and gives null. */
    private String data(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.optInt("nResul") == 1) {
                // A JSON-null or absent Data comes back as "" rather than null, so a successful
                // reply without Data still counts as success for the callers.
                return reply.isNull("Data") ? "" : reply.optString("Data");
            }
            showError(reply.optString("sMessage"));
        } catch (JSONException e) {
            showError(e.getMessage());
        }
        return null;
    }

    private void showError(String message) {
        // An empty message and the text "null", which optString can give for a JSON null field,
        // both fall back to 请求失败.
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }
}
