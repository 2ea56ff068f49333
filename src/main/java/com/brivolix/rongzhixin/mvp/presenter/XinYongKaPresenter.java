package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.ChuXuKaOutBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.contract.XinYongKaContract;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** My bank cards: debit cards, credit cards (1067) and unbinding a credit card. */
public class XinYongKaPresenter {
    private Context mContext;
    private XinYongKaContract.View mView;
    private XinYongKaContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(XinYongKaContract.View view, XinYongKaContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getCxkList(String merchantNo, PullToRefreshBase<?> listView) {
        mModel.getCxkList(merchantNo, new Reply(listView) {
            @Override
            void ok(String data, String response) {
                mView.getCxkListSuccess(mGson.fromJson(data, ChuXuKaOutBean.Data.class));
            }
        });
    }

    public void getCardList(CarDetailOnBean bean, PullToRefreshBase<?> listView) {
        mModel.getCardList(bean, new Reply(listView) {
            @Override
            void ok(String data, String response) {
                ArrayList<CardOutBean.Item> list = mGson.fromJson(data, new TypeToken<ArrayList<CardOutBean.Item>>() {
                }.getType());
                mView.getCardListSuccess(list != null ? list : new ArrayList<CardOutBean.Item>());
            }
        });
    }

    public void cancleCard(String cardId, final CardOutBean.Item item) {
        mModel.cancleCard(cardId, new Reply(null) {
            @Override
            void ok(String data, String response) {
                mView.cancleCardSuccess(item);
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
