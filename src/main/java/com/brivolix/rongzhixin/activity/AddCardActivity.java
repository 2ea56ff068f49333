/*
 * Sets up the screen for adding a bank card: the view, presenter and model are built and linked in
 * initPresenters, and the view's root becomes the content. The "type" extra only picks the title,
 * and activity results are handed on to the view.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.mvp.model.AddCardModel;
import com.brivolix.rongzhixin.mvp.presenter.AddCardPresenter;
import com.brivolix.rongzhixin.mvp.view.AddCardView;

public class AddCardActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity{

    private AddCardPresenter mPresenter;
    private AddCardView mView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs mView to be set once super.onCreate returns, which initPresenters does.
        setContentView(mView.obtainRootView());
        // If the extra is missing, the default of 2 is used, so the credit-card title shows. Any
        // value other than 2, such as 1, gives the savings-card title.
        int mType= getIntent().getIntExtra("type",2);
        String title;
        if(mType==2){
            title="添加信用卡";
        }else{
            title="添加储蓄卡";
        }
        setTitle(title,"",true);
    }

    @Override
    protected void initPresenters() {
        mView = new AddCardView(this);
        mPresenter = new AddCardPresenter();
        mPresenter.setContext(this);
        mView.setPresenter(mPresenter);
        mPresenter.setViewAndModel(mView, new AddCardModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view handles the result itself, so the presenter never sees it.
        mView.onActivityResult(requestCode,resultCode,data);
    }
}
