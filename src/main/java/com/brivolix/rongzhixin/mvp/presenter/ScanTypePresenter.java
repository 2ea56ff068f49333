/*
 * Presenter for card-reader channels and merchant sign-up. Envelope-style endpoints use Reply,
 * while member and gateway endpoints use plain HttpCallback objects. Those plain callbacks do
 * their own parsing: member replies are recognised by a token, and gateway replies by code "00". A
 * few calls also open or close loading UI: shouShuaJinJIan uses the global MyLoadingDialog, and
 * sybJinJian closes the view's own loading view. Context, view and model must be set before any
 * request.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.JinJianOutBean;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.bean.PayTypeOnBean;
import com.brivolix.rongzhixin.bean.SaveJinJianOnBean;
import com.brivolix.rongzhixin.bean.SearchSybOnBean;
import com.brivolix.rongzhixin.bean.StatusOnBean;
import com.brivolix.rongzhixin.bean.SybOnBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ScanTypeContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Card-reader channels (1113) and merchant sign-up: status (1019), save (1020), the Linkea member
 * query/registration (reply {token, user_id, msg}; a token means the member exists), the third-party
 * merchant number (gateway reply {code "00", THRID_MCHT_NO, msg}) and the Lakala form.
 */
public class ScanTypePresenter {
    private Context mContext;
    private ScanTypeContract.View mView;
    private ScanTypeContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(ScanTypeContract.View view, ScanTypeContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getPayType(PayTypeOnBean bean, PullToRefreshBase<?> listView) {
        mModel.getPayType(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                // Data is expected to be a JSON array of channel items. When Data is empty, Gson
                // returns null, and the fallback below gives the view an empty list instead.
                ArrayList<MposOutBean.DataBean> list = mGson.fromJson(data,
                        new TypeToken<ArrayList<MposOutBean.DataBean>>() {
                        }.getType());
                mView.getPayTypeSuccess(list != null ? list : new ArrayList<MposOutBean.DataBean>());
            }
        });
    }

    /** A merchant without a sign-up record (or a failed query) reaches the view with a null bean. */
    public void getMechantStatus(StatusOnBean bean, final String type) {
        mModel.getMechantStatus(bean, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Unlike the Reply path, no case here shows a toast. Parse errors are only logged,
                // and out stays null.
                JinJianOutBean out = null;
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.optInt("nResul") == 1) {
                        // A missing Data gives an empty string from optString, which Gson maps to
                        // null.
                        out = mGson.fromJson(reply.optString("Data"), JinJianOutBean.class);
                    }
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                }
                mView.getMechantStatusOk(out, type);
            }

            @Override
            public void onFailure(String errmsg) {
                mView.getMechantStatusOk(null, type);
            }
        });
    }

    public void sybJinJianSearch(String url, SearchSybOnBean bean, final int type) {
        mModel.sybJinJianSearch(url, bean, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply without a token, including text that is not JSON, takes the no-member
                // branch rather than an error toast. type is passed back unchanged so the view can
                // tell which flow asked.
                JSONObject member = member(response);
                if (member != null) {
                    mView.sybJinJianSearchYes(member.optString("token"), member.optString("user_id"), type);
                } else {
                    mView.sybJinJianSearchNo();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                Reply.showError(mContext, errmsg);
            }
        });
    }

    /** Called from the view's worker thread; the reply comes on the main thread. */
    public void sybJinJian(String url, SybOnBean bean) {
        mModel.sybJinJian(url, bean, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The view's loading view is closed on both outcomes, before any result handling.
                dismissLoading();
                JSONObject member = member(response);
                if (member != null) {
                    mView.commitInfoSuccess(member.optString("token"), member.optString("user_id"));
                } else {
                    // Without a token, the reply's msg is shown, or the raw reply when it is not
                    // JSON. An empty msg falls back to showError's default text.
                    Reply.showError(mContext, message(response));
                }
            }

            @Override
            public void onFailure(String errmsg) {
                dismissLoading();
                Reply.showError(mContext, errmsg);
            }
        });
    }

    public void saveJinJianData(SaveJinJianOnBean bean, int type) {
        // There is no list to stop, hence the null. The view only gets a success signal and none
        // of the Data.
        mModel.saveJinJianData(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.saveJinJianDataSuccess();
            }
        });
    }

    public void shouShuaJinJIan(String channel, String mchtNo) {
        // This method opens the global loading dialog itself, so both callbacks close it before
        // doing anything else.
        MyLoadingDialog.showLoadingDialog(mContext);
        mModel.shouShuaJinJIan(channel, mchtNo, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                MyLoadingDialog.closeDialog();
                try {
                    JSONObject reply = new JSONObject(response);
                    // The gateway reports success as code "00" instead of nResul, which is why
                    // Reply is not used here.
                    if ("00".equals(reply.optString("code"))) {
                        mView.shouShuaJinJIanSuccess(reply.optString("THRID_MCHT_NO"));
                    } else {
                        Reply.showError(mContext, reply.optString("msg"));
                    }
                } catch (JSONException e) {
                    Reply.showError(mContext, e.getMessage());
                }
            }

            @Override
            public void onFailure(String errmsg) {
                MyLoadingDialog.closeDialog();
                Reply.showError(mContext, errmsg);
            }
        });
    }

    /** Lakala sign-up form (agent number as in the view's signature); the reply is only shown. */
    public void jinJian(String url, String sign, String params) {
        // The form is built with OkHttp's FormBody. service and ver are fixed values, while params
        // and sign are passed through unchanged.
        FormBody body = new FormBody.Builder()
                .add("agentNo", "YOUR_AGENT_NO")
                .add("params", params)
                .add("service", "LklMPos")
                .add("ver", "1.0")
                .add("sign", sign)
                .build();
        mModel.jinJian(url, body, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Both outcomes only show a toast. On success that is the reply's msg, or the raw
                // text when the reply is not JSON.
                Reply.showError(mContext, message(response));
            }

            @Override
            public void onFailure(String errmsg) {
                Reply.showError(mContext, errmsg);
            }
        });
    }

    /** The Linkea member of a reply (top level or under "data") when it holds a token, else null. */
    private static JSONObject member(String response) {
        // Example: {"data":{"token":"t","user_id":"7"}} returns the inner object. {"token":""}
        // returns null, because an empty token counts as absent.
        try {
            JSONObject reply = new JSONObject(response);
            JSONObject data = reply.optJSONObject("data");
            JSONObject member = data != null ? data : reply;
            return TextUtils.isEmpty(member.optString("token")) ? null : member;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String message(String response) {
        try {
            return new JSONObject(response).optString("msg");
        } catch (JSONException e) {
            // Falling back to the raw reply means a non-JSON answer is still shown to the user.
            return response;
        }
    }

    private void dismissLoading() {
        // Only a view that is a BaseView has a loading view to close. Any other view is left as it
        // is.
        if (mView instanceof BaseView) {
            ((BaseView) mView).dismissLoadingView();
        }
    }
}
