/*
 * Pages through the user's messages and marks single messages read, reporting each outcome to the
 * view. getMessage parses the reply's SmsPushDetail array and its page count, and returns the
 * caller's type unchanged. getInfoSign ignores the reply content and only echoes the list position
 * it was given, so the view knows which row the request was for. Both need setContext and
 * setViewAndModel first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.SingnReadOnBean;
import com.brivolix.rongzhixin.mvp.contract.InfoFragmentContract;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Messages (1028: Data {PageCount, SmsPushDetail[]}) and marking one read (1069). */
public class InfoFragmentPresenter {
    private Context mContext;
    private InfoFragmentContract.View mView;
    private InfoFragmentContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(InfoFragmentContract.View view, InfoFragmentContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getMessage(MessageListOnBean bean, PullToRefreshListView listView, final int type) {
        mModel.getMessage(bean, new Reply(mContext, listView) {
            @Override
            void ok(String data, String response) {
                JSONObject object = Reply.object(data);
                // Gson reads the array's JSON text; an absent key gives "[]" and so an empty list.
                List<MessageOutBean.SmsPushDetailBean> list = mGson.fromJson(object.optString("SmsPushDetail", "[]"),
                        new TypeToken<ArrayList<MessageOutBean.SmsPushDetailBean>>() {
                        }.getType());
                // PageCount reads as 0 when missing, and a null list is replaced by an empty one.
                mView.getMessageSuccess(list != null ? list : new ArrayList<MessageOutBean.SmsPushDetailBean>(),
                        object.optInt("PageCount"), type);
            }
        });
    }

    public void getInfoSign(SingnReadOnBean bean, final int position) {
        mModel.getInfoSign(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // position is the value captured when the request was sent; the reply's Data is
                // not read.
                mView.getInfoSignSuccess(position);
            }
        });
    }
}
