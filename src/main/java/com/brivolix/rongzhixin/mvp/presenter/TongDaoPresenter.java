/*
 * Presenter that lists the channels of a pay type through Reply and places orders through the pay
 * gateway. Each of the three order methods opens the global loading dialog and passes the model a
 * callback built by order(), tagged with its kind. That callback closes the dialog first. It then
 * checks the gateway code and calls the view method matching the tag. Context, view and model must
 * be set first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.mvp.contract.TongDaoContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channels of a pay type (1060) and the orders through the pay gateway. An order reply is
 * {code, msg, pay_url, outTradeNo}; code "00" means the order is placed.
 */
public class TongDaoPresenter {
    /**
     * The tags let order() build one callback shape that serves all three order kinds.
     */
    private static final int KJ = 0, WX = 1, ZFB = 2;
    private Context mContext;
    private TongDaoContract.View mView;
    private TongDaoContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(TongDaoContract.View view, TongDaoContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getTongDao(String payType, int payClass, String merchantNo, PullToRefreshBase<?> listView) {
        mModel.getTongDao(payType, payClass, merchantNo, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                // Maps the whole reply, not Data, into the bean.
                mView.getTongDaoSuccess(mGson.fromJson(response, TongDaoOutBean.class));
            }
        });
    }

    public void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                      String phoneNo) {
        // The dialog opened here is closed in both callbacks of order().
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.kJWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, order(KJ));
    }

    public void weiXinWay(WeiXinOnBean bean, String settleCardNo, String settleCardCode, String bankName,
                          String branchCode, String phoneNo) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.weiXinWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, order(WX));
    }

    public void zfbWay(ZfbOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                       String phoneNo) {
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.zfbWay(bean, settleCardNo, settleCardCode, bankName, branchCode, phoneNo, order(ZFB));
    }

    /**
     * kind selects the view method. KJ passes outTradeNo and pay_url, while WX and ZFB pass only
     * pay_url. Any other value would take the ZFB branch.
     */
    private HttpCallback order(final int kind) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    JSONObject reply = new JSONObject(response);
                    if (!"00".equals(reply.optString("code"))) {
                        // A missing msg falls back to a fixed order-failure text. An empty msg is
                        // replaced later by showError's own default.
                        Reply.showError(mContext, reply.optString("msg", "下单失败"));
                    } else if (kind == KJ) {
                        mView.kuaiJieReturn(reply.optString("outTradeNo"), reply.optString("pay_url"));
                    } else if (kind == WX) {
                        mView.weiXinWayReturn(reply.optString("pay_url"));
                    } else {
                        mView.zfbWayReturn(reply.optString("pay_url"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON gets the same fixed text instead of the parser
                    // message.
                    Reply.showError(mContext, "下单失败");
                }
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                Reply.showError(mContext, errmsg);
            }
        };
    }
}
