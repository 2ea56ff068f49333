/*
 * Presenter for the bank-card screens. The debit-card and credit-card lists each stop their own
 * list through Reply, and an unbind call reports back the card it removed. Debit cards arrive as
 * one Data object, while credit cards arrive as an array. Context, view and model must be set
 * first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.ChuXuKaOutBean;
import com.brivolix.rongzhixin.mvp.contract.XinYongKaContract;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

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
        mModel.getCxkList(merchantNo, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                // Data here is a single object, not a list. Gson returns null for an empty Data,
                // and that null reaches the view as it is.
                mView.getCxkListSuccess(mGson.fromJson(data, ChuXuKaOutBean.Data.class));
            }
        });
    }

    public void getCardList(CarDetailOnBean bean, PullToRefreshBase<?> listView) {
        mModel.getCardList(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                // When Data is empty, the view gets an empty list instead of null.
                ArrayList<CardOutBean.Item> list = mGson.fromJson(data, new TypeToken<ArrayList<CardOutBean.Item>>() {
                }.getType());
                mView.getCardListSuccess(list != null ? list : new ArrayList<CardOutBean.Item>());
            }
        });
    }

    /**
     * Only cardId is sent. item is captured and returned unchanged on success, so the view knows
     * which card was unbound.
     */
    public void cancleCard(String cardId, final CardOutBean.Item item) {
        mModel.cancleCard(cardId, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                mView.cancleCardSuccess(item);
            }
        });
    }
}
