/*
 * Backs the real-name text form: it loads the bank list, submits the form and reloads the merchant
 * data, each through Reply and each reporting to its own view method. getBankInfo and getUserInfo
 * parse Data with Gson, while commitInfo only reports success. getUserInfo also refreshes
 * WholeConfig.mPayNeed, the shared user text, but only when Data is non-empty.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.BankInfo;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.RealInfoOnBean1;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.contract.RealNameTxtContract;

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
        mModel.getBankInfo(new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Data is the bank array; a null result becomes an empty list before it reaches
                // the view.
                ArrayList<BankInfo.Bank> list = mGson.fromJson(data, new TypeToken<ArrayList<BankInfo.Bank>>() {
                }.getType());
                mView.getBankInfoSuccess(list != null ? list : new ArrayList<BankInfo.Bank>(), type);
            }
        });
    }

    public void commitInfo(RealInfoOnBean1 bean) {
        mModel.commitInfo(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // No Data is read; success alone is reported.
                mView.commitInfoSuccess();
            }
        });
    }

    /** The raw Data is also kept in WholeConfig.mPayNeed, as the start screen does. */
    public void getUserInfo(String merchantNo) {
        mModel.getUserInfo(merchantNo, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // An empty or null Data leaves the previous mPayNeed in place rather than blanking
                // it. The view is still called with whatever Gson makes of Data, which is null for
                // null or empty text.
                if (!TextUtils.isEmpty(data)) {
                    WholeConfig.mPayNeed = data;
                }
                mView.getUserInfoSuccess(mGson.fromJson(data, LoginOutBean.UserData.class));
            }
        });
    }
}
