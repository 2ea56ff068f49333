package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.AddCardOnBean;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.CardInfoOutBean;
import com.brivolix.rongzhixin.bean.CheckBindOnBean;
import com.brivolix.rongzhixin.mvp.contract.AddCardContract;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Binds a bank card: bank list, card BIN lookup, SMS code, then the card itself. */
public class AddCardPresenter {
    private Context mContext;
    private AddCardContract.View mView;
    private AddCardContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(AddCardContract.View view, AddCardContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getBankInfo() {
        mModel.getBankInfo(new Callback(null) {
            @Override
            void onData(String data) {
                ArrayList<BankInfo.Bank> list = mGson.fromJson(data, new TypeToken<ArrayList<BankInfo.Bank>>() {
                }.getType());
                mView.getBankInfoSuccess(list != null ? list : new ArrayList<BankInfo.Bank>());
            }
        });
    }

    /** An unknown card (no Data, a failed lookup) goes on as null: the view then shows "其他银行". */
    public void getCardDetail(String cardNo) {
        mModel.getCardDetail(cardNo, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject reply = object(response);
                JSONObject data = reply.optInt("nResul") == 1 ? reply.optJSONObject("Data") : null;
                mView.getCardDetailSuccess(data == null ? null : mGson.fromJson(data.toString(), CardInfoOutBean.class));
            }

            @Override
            public void onFailure(String errmsg) {
                mView.getCardDetailSuccess(null);
            }
        });
    }

    /** Sends the SMS code; the result is only shown. */
    public void checkBindCard(CheckBindOnBean bean) {
        mModel.checkBindCard(bean, new Callback(null) {
            @Override
            void onData(String data) {
                ToastUtils.showToast(mContext, "验证码已发送");
            }
        });
    }

    /** The view dims the window before checking the code; it is brought back unless adding goes on. */
    public void checkCode(String phone, String code) {
        mModel.checkCode(phone, code, new Callback(null) {
            @Override
            public void onSuccess(String response) {
                CommonUtils.backgroundAlpha(mContext, 1f);
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String errmsg) {
                CommonUtils.backgroundAlpha(mContext, 1f);
                super.onFailure(errmsg);
            }

            @Override
            void onData(String data) {
                mView.checkCodeSuccess();
            }
        });
    }

    public void addCard(AddCardOnBean bean) {
        mModel.addCard(bean, new Callback(null) {
            @Override
            void onData(String data) {
                mView.addCardSuccess();
            }
        });
    }

    /** Hands on the Data of a reply whose nResul is 1, else shows sMessage or the error; stops the list either way. */
    private abstract class Callback implements HttpCallback {
        private final PullToRefreshBase<?> mList;

        Callback(PullToRefreshBase<?> list) {
            mList = list;
        }

        abstract void onData(String data);

        @Override
        public void onSuccess(String response) {
            if (mList != null) {
                mList.onRefreshComplete();
            }
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.optInt("nResul") == 1) {
                    onData(reply.isNull("Data") ? "" : reply.optString("Data"));
                    return;
                }
                showError(reply.optString("sMessage"));
            } catch (JSONException e) {
                showError(e.getMessage());
            }
        }

        @Override
        public void onFailure(String errmsg) {
            if (mList != null) {
                mList.onRefreshComplete();
            }
            showError(errmsg);
        }
    }

    private void showError(String message) {
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
