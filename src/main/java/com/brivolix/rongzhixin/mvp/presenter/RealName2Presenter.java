package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.brivolix.rongzhixin.bean.RealUpOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.RealName2Contract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one real-name photo (1009); Data is the stored file name. The view shows its loading view
 * before the upload, so it is dismissed here whatever the outcome.
 */
public class RealName2Presenter {
    private Context mContext;
    private RealName2Contract.View mView;
    private RealName2Contract.Model mModel;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(RealName2Contract.View view, RealName2Contract.Model model) {
        mView = view;
        mModel = model;
    }

    /** flag: 1 ID front, 2 ID back, 4 bank card, 3 handheld photo (handed back to the view). */
    public void updateSingle(RealUpOnBean bean, final int flag) {
        mModel.updateSingle(bean, new Reply(null) {
            @Override
            void done() {
                if (mView instanceof BaseView) {
                    ((BaseView) mView).dismissLoadingView();
                }
            }

            @Override
            void ok(String data, String response) {
                mView.updateSingleSuccess(flag, data);
            }
        });
    }

    /** Hands Data (JSON text) of a reply whose nResul is 1 to ok(); otherwise shows sMessage or the error. */
    private abstract class Reply implements HttpCallback {
        private final PullToRefreshBase<?> mList;

        Reply(PullToRefreshBase<?> list) {
            mList = list;
        }

        abstract void ok(String data, String response);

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
