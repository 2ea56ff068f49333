/*
 * Lists video tutorials. The presenter must be set before obtainRootView, which shows an empty
 * list and immediately requests the videos for the configured agent ID. getVideoListSuccess then
 * replaces the adapter's data.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brivolix.rongzhixin.Adapter.VideoTeachAdapter;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.VideoTeachOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.VideoTeachContract;
import com.brivolix.rongzhixin.mvp.presenter.VideoTeachPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

/**
 * 视频教程列表（VideoTeachAdapter：点一行播放，可分享）。
 */
public class VideoTeachView extends BaseView implements VideoTeachContract.View {

    private VideoTeachPresenter mPresenter;
    /**
     * Created in obtainRootView, so getVideoListSuccess must not run before it.
     */
    private VideoTeachAdapter mAdapter;

    public VideoTeachView(Context context) {
        super(context);
    }

    public void setPresenter(VideoTeachPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "activity_video_teach"), null);
        ListView listView = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "listview"));
        // Starts empty, so the list shows nothing until the reply arrives.
        mAdapter = new VideoTeachAdapter(mContext, new ArrayList<VideoTeachOutBean.Video>());
        listView.setAdapter(mAdapter);
        // The request goes out as soon as the root view is built.
        mPresenter.getVideoList(new AgendIdOnBean(APPConfig.AgentID));
        return view;
    }

    @Override
    public void getVideoListSuccess(ArrayList<VideoTeachOutBean.Video> list) {
        // A null list becomes an empty one, which clears the rows.
        mAdapter.setData(list == null ? new ArrayList<VideoTeachOutBean.Video>() : list);
    }
}
