/*
 * Sends a level-upgrade order as a form POST and hands the raw reply to one of three IMainFgView
 * callbacks. The three public methods only choose the kind. order builds the form from the JyBean
 * plus APPConfig.AgentID and posts it through MposOkHttp. deliver then routes the reply, or an
 * empty string, by kind. getKJInfo is never called here.
 */
package com.brivolix.rongzhixin.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.home.model.JyBean;
import com.brivolix.rongzhixin.home.view.IMainFgView;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MposOkHttp;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Orders a member level (WeChat Z0, Alipay A0, UnionPay Y0) at the payment address "0925" of the URL
 * table, as the collection orders do; the raw reply goes to the view, "" when the order could not be sent.
 */
public class MainFgPresenter {
    /**
     * These constants only pick the callback and are not sent; the payType field comes from the
     * bean.
     */
    private static final int WX = 0, ZFB = 1, YL = 2;
    private IMainFgView mView;
    private Context mContext;

    public MainFgPresenter(IMainFgView view, Context context) {
        mView = view;
        mContext = context;
    }

    public void WXTrans(JyBean bean) {
        order(bean, WX);
    }

    public void ZFBTrans(JyBean bean) {
        order(bean, ZFB);
    }

    public void yLTrans(JyBean bean) {
        order(bean, YL);
    }

    private void order(JyBean bean, final int kind) {
        // A missing url table and a missing entry both give null, which the next check handles
        // like an empty url.
        String url = WholeConfig.mUrlMap != null ? (String) WholeConfig.mUrlMap.get("0925") : null;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(mContext, "出现错误，请稍后重试");
            // On this path the toast and the empty delivery happen synchronously, before order
            // returns.
            deliver(kind, "");
            return;
        }
        // Each value is concatenated with "", so null fields arrive as the text "null" and ints as
        // decimal text.
        RequestBody body = new FormBody.Builder()
                .add("mchtNo", "" + bean.getMchtNo())
                .add("money", "" + bean.getMoney())
                .add("productCode", "" + bean.getProductCode())
                .add("payType", "" + bean.getPayType())
                .add("type", "" + bean.getType())
                .add("business", "" + bean.getBusiness())
                .add("mode", "" + bean.getMode())
                .add("authCode", "" + bean.getAuthCode())
                .add("level", "" + bean.getLevel())
                .add("agentID", "" + APPConfig.AgentID)
                .build();
        MposOkHttp.post(url, body, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is passed through unparsed; interpreting it is the view's job.
                deliver(kind, response);
            }

            @Override
            public void onFailure(String errmsg) {
                deliver(kind, "");
            }
        });
    }

    private void deliver(int kind, String info) {
        if (kind == WX) {
            mView.getWXInfo(info);
        } else if (kind == ZFB) {
            mView.getZFBInfo(info);
        } else {
            // Any kind other than WX or ZFB lands here; of the public methods, only yLTrans
            // reaches it.
            mView.getYlInfo(info);
        }
    }
}
