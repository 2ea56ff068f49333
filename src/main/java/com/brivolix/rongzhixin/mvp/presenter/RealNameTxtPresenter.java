package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.RealInfoOnBean1;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.RealNameTxtContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Real-name review: bank list (1006), submit (1107) and the refreshed merchant data (1017). */
public class RealNameTxtPresenter {
    private Context mContext;
    private RealNameTxtContract.View mView;
    private RealNameTxtContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(RealNameTxtContract.View view, RealNameTxtContract.Model model) {
        mView = view;
        mModel = model;
    }

    /** type is handed back to the view (1 fills the carried bank in, 2 opens the picker). */
    public void getBankInfo(final int type) {
        mModel.getBankInfo(new Reply(null) {
            @Override
            void ok(String data, String response) {
                ArrayList<BankInfo.Bank> list = mGson.fromJson(data, new TypeToken<ArrayList<BankInfo.Bank>>() {
                }.getType());
                mView.getBankInfoSuccess(list != null ? list : new ArrayList<BankInfo.Bank>(), type);
            }
        });
    }

    public void commitInfo(RealInfoOnBean1 bean) {
        mModel.commitInfo(bean, new Reply(null) {
            @Override
            void ok(String data, String response) {
                mView.commitInfoSuccess();
            }
        });
    }

    /** The raw Data is also kept in WholeConfig.mPayNeed, as the start screen does. */
    public void getUserInfo(String merchantNo) {
        mModel.getUserInfo(merchantNo, new Reply(null) {
            @Override
            void ok(String data, String response) {
                if (!TextUtils.isEmpty(data)) {
                    WholeConfig.mPayNeed = data;
                }
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class));
            }
        });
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
