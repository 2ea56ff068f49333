/*
 * Drives the add-card screen: each public method sends one request through the AddCardContract
 * model and turns its reply into a view call. Most replies go through a Reply subclass whose ok
 * receives the reply's data text. getCardDetail instead reads the raw reply itself, so a refused
 * lookup and a transport failure both reach the view as null. setContext and setViewAndModel must
 * both be called before any request, since every callback uses mContext, mView or mModel.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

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
        mModel.getBankInfo(new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data is parsed as a JSON array of banks; Gson gives null for empty input, so
                // that case becomes an empty list and the view never receives null.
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
                JSONObject reply = Reply.object(response);
                // Only nResul 1 counts as found: for example {nResul:0}, or a reply with no Data
                // object, gives data null, which the view receives just as it does after
                // onFailure.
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
        mModel.checkBindCard(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                ToastUtils.showToast(mContext, "验证码已发送");
            }
        });
    }

    /** The view dims the window before checking the code; it is brought back unless adding goes on. */
    public void checkCode(String phone, String code) {
        mModel.checkCode(phone, code, new Reply(mContext, null) {
            @Override
            public void onSuccess(String response) {
                // Alpha returns to 1 on success as well as on failure, before Reply handles the
                // reply; only the ok path goes on to checkCodeSuccess.
                CommonUtils.backgroundAlpha(mContext, 1f);
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String errmsg) {
                CommonUtils.backgroundAlpha(mContext, 1f);
                super.onFailure(errmsg);
            }

            @Override
            void ok(String data, String response) {
                mView.checkCodeSuccess();
            }
        });
    }

    public void addCard(AddCardOnBean bean) {
        mModel.addCard(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.addCardSuccess();
            }
        });
    }
}
