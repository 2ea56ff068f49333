package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivolix.rongzhixin.bean.KuaiJieOnBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.WeiXinOnBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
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
        mModel.getTongDao(payType, payClass, merchantNo, new Reply(listView) {
            @Override
            void ok(String data, String response) {
                mView.getTongDaoSuccess(mGson.fromJson(response, TongDaoOutBean.class));
            }
        });
    }

    public void kJWay(KuaiJieOnBean bean, String settleCardNo, String settleCardCode, String bankName, String branchCode,
                      String phoneNo) {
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

    private HttpCallback order(final int kind) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    JSONObject reply = new JSONObject(response);
                    if (!"00".equals(reply.optString("code"))) {
                        showError(reply.optString("msg", "下单失败"));
                    } else if (kind == KJ) {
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

    /** Hands Data (JSON text) of a reply whose nResul is 1 to ok(); otherwise shows sMessage or the error. */
    private abstract class Reply implements HttpCallback {
        private final PullToRefreshBase<?> mList;

        Reply(PullToRefreshBase<?> list) {
            mList = list;
        }

        abstract void ok(String data, String response) throws JSONException;

        void done() {
            if (mList != null) {
                mList.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(String response) {
            done();
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.optInt("nResul") == 1) {
                    ok(reply.isNull("Data") ? "" : reply.optString("Data"), response);
                } else {
                    showError(reply.optString("sMessage"));
                }
            } catch (JSONException | JsonParseException e) {
                showError(e.getMessage());
            }
        }

        @Override
        public void onFailure(String errmsg) {
            done();
            showError(errmsg);
        }
    }

    private void showError(String message) {
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }
}
