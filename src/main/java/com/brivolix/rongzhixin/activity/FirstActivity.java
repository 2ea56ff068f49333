/*
 * Hosts the home screen with its bottom tabs: initPresenters links FirstView, FirstPresenter and
 * FirstModel, and the activity then forwards new intents, onResume and activity results to that
 * view. Permission answers go instead to the MineNewView instance, and only when one exists.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.FirstModel;
import com.brivolix.rongzhixin.mvp.presenter.FirstPresenter;
import com.brivolix.rongzhixin.mvp.view.FirstView;
import com.brivolix.rongzhixin.mvp.view.MineNewView;

/**
 * 描述：首页：底部标签和各页面
 */
public class FirstActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {
    private FirstPresenter mPresenter;
    private FirstView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the other screens here, mView is set only in initPresenters, so super.onCreate
        // must already have called it.
        setContentView(mView.obtainRootView());
    }

    @Override
    protected void initPresenters() {
        mView = new FirstView(this);
        mView.seData(this);
        mPresenter = new FirstPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new FirstModel());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see the newest extras
        // rather than the ones the activity was first started with.
        setIntent(intent);
        mView.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The "我的" tab asks for camera and storage through this activity, so the answer goes to its view.
        if (MineNewView.getInstance() != null) {
            MineNewView.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
