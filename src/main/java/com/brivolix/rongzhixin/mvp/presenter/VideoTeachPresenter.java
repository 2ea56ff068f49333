/*
 * Presenter that fetches the teaching-video list for an agent bean. It parses Data as a JSON array
 * of videos and gives the view a list. Reply shows errors. Context, view and model must be set
 * first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.VideoTeachOutBean;
import com.brivolix.rongzhixin.mvp.contract.VideoTeachContract;

import java.util.ArrayList;

/** Teaching videos of this app's agent. */
public class VideoTeachPresenter {
    private Context mContext;
    private VideoTeachContract.View mView;
    private VideoTeachContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(VideoTeachContract.View view, VideoTeachContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getVideoList(AgendIdOnBean bean) {
        mModel.getVideoList(bean, new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // When Data is empty, Gson returns null, and the fallback below hands the view an
                // empty list.
                ArrayList<VideoTeachOutBean.Video> list = mGson.fromJson(data,
                        new TypeToken<ArrayList<VideoTeachOutBean.Video>>() {
                        }.getType());
                mView.getVideoListSuccess(list != null ? list : new ArrayList<VideoTeachOutBean.Video>());
            }
        });
    }
}
