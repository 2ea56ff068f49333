/*
 * Hosts the video tutorial screen, where a VideoTeachView is paired with a VideoTeachPresenter and
 * a new VideoTeachModel; its title is read from string resources instead of a literal.
 */
package com.brivolix.rongzhixin.activity;

import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.VideoTeachModel;
import com.brivolix.rongzhixin.mvp.presenter.VideoTeachPresenter;
import com.brivolix.rongzhixin.mvp.view.VideoTeachView;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * 描述：视频教程
 */

public class VideoTeachActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private VideoTeachPresenter mPresenter;
    private VideoTeachView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView.obtainRootView());
        // MResource.getIdByName resolves the string id from its type and name at runtime, so the
        // title text comes from the string resource named gn_news rather than a compiled constant.
        String title = getResources().getString(MResource.getIdByName(this, "string",
                "gn_news"));
        setTitle(title, "", true);
    }

    @Override
    protected void initPresenters() {
        mView = new VideoTeachView(this);
        mPresenter = new VideoTeachPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new VideoTeachModel());
    }
}
