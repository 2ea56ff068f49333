/*
 * Builds a three-tab profit-share page, one MoreFenRunFragmentView per tab, each with its own
 * presenter and model. Each page loads on its first selection, and every selection copies that
 * page's range and total into the shared header. The activity's "flag" extra is passed to every
 * page.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.model.FenRunDetailModel;
import com.brivolix.rongzhixin.mvp.presenter.MoreFenRunFragmentPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 更多分润（MoreFenRunActivity，extra flag = FenRunView 的标签 1..5，作为商户类型）：
 * 近7天 / 近30天 / 自定义三页 MoreFenRunFragmentView；当前页的时间段和合计经 setMyData 显示在顶部。
 */
public class MoreFenRunView extends BaseView {

    /**
     * Assigned only in obtainRootView, so getInstance returns null before that.
     */
    private static MoreFenRunView mThis;
    private View mView;
    private MoreFenRunFragmentView[] mFenRunViews = new MoreFenRunFragmentView[3];
    private View[] mPages = new View[3];
    /**
     * Per tab, true once loading has been requested, so revisiting a tab does not request again.
     */
    private boolean[] mLoaded = new boolean[3];
    private TextView[] mTabs;

    public MoreFenRunView(Context context) {
        super(context);
    }

    public static MoreFenRunView getInstance() {
        return mThis;
    }

    @Override
    public View obtainRootView() {
        mThis = this;
        // Missing extra defaults to 1. The same value goes to all three pages as the second
        // setData argument.
        int indext = ((Activity) mContext).getIntent().getIntExtra("flag", 1);
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "view_tab_pages"), null);
        for (int i = 0; i < 3; i++) {
            mFenRunViews[i] = new MoreFenRunFragmentView(mContext);
            MoreFenRunFragmentPresenter presenter = new MoreFenRunFragmentPresenter();
            presenter.setContext(mContext);
            mFenRunViews[i].setPresenter(presenter);
            presenter.setViewAndModel(mFenRunViews[i], new FenRunDetailModel());
            // Here the root view is built before setData, and pages are numbered from 1. For
            // example, the custom tab gets setData(3, flag).
            mPages[i] = mFenRunViews[i].obtainRootView();
            mFenRunViews[i].setData(i + 1, indext);
        }
        mTabs = MyBillView.addTabs(mContext, mView, mPages, new String[]{"近7天", "近30天", "自定义"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select((Integer) v.getTag());
            }
        });
        // Loads only the first page at once.
        select(0);
        return mView;
    }

    /**
     * Unlike obtainRootView, this does not update mThis.
     */
    private void select(int index) {
        MyBillView.showPage(mTabs, mPages, index);
        if (!mLoaded[index]) {
            mLoaded[index] = true;
            mFenRunViews[index].loaData();
        }
        // Copies the page's current range and total into the header, even while its load is still
        // pending.
        setMyData(mFenRunViews[index].getDate(), mFenRunViews[index].getMoney());
    }

    public void setMyData(String range, String money) {
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "range"))).setText(range);
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money"))).setText(money);
    }
}
