/*
 * Hosts the bank card screen, a XinYongKaView driven by a XinYongKaPresenter and a new
 * XinYongKaModel, configured by the launching intent's title and type extras.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivolix.rongzhixin.mvp.model.XinYongKaModel;
import com.brivolix.rongzhixin.mvp.presenter.XinYongKaPresenter;
import com.brivolix.rongzhixin.mvp.view.XinYongKaView;

public class XinYongKaActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    private XinYongKaPresenter mPresenter;
    private XinYongKaView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = "银行卡";
        int type = 0;
        if (intent != null) {
            // A missing title extra gives null and overrides 银行卡, which survives only when there
            // is no intent.
            title = intent.getStringExtra("title");
            type = intent.getIntExtra("type", 0);
        }
        // The view gets the type before its root view is obtained.
        mView.setData(type);
        setContentView(mView.obtainRootView());
        // Type 1 shows a plain title, type 2 adds an 编辑 action that calls rightClick, and any
        // other type, including the default 0, sets no title here.
        if (type == 1) {
            setTitle(title, "", true);
        } else if (type == 2) {
            setTitle(title, "编辑", true);
            mRightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mView.rightClick();
                }
            });
        }
    }


    @Override
    protected void initPresenters() {
        mView = new XinYongKaView(this);
        mPresenter = new XinYongKaPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new XinYongKaModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the view; the result Intent is dropped.
        mView.onActivityResult(requestCode, resultCode);
    }
}
