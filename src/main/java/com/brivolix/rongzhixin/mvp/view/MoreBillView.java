/*
 * Builds a three-tab page of bill lists, one BillMoreFragmentView per tab, each with its own
 * presenter and model. A tab's data is requested only the first time that tab is selected. Every
 * selection copies that page's current range and total into the shared header. The instance that
 * last built its root view or selected a tab is kept in a static field, which getInstance returns.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.model.BillMoreFragmentModel;
import com.brivolix.rongzhixin.mvp.presenter.BillMoreFragmentPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 历史账单：近7天 / 近30天 / 自定义三页 BillMoreFragmentView；当前页的时间段和合计经 setData 显示在顶部。
 */
public class MoreBillView extends BaseView {

    /**
     * Null until obtainRootView runs. It is reassigned on every select, so it follows the most
     * recently used instance.
     */
    private static MoreBillView mThis;
    private final int mFlag;
    private View mView;
    /**
     * Index 0 is the last 7 days, 1 the last 30 days and 2 the custom range, matching the tab
     * titles.
     */
    private BillMoreFragmentView[] mBillViews = new BillMoreFragmentView[3];
    private View[] mPages = new View[3];
    /**
     * Set before loaData is called, so returning to a tab never requests its data again.
     */
    private boolean[] mLoaded = new boolean[3];
    private TextView[] mTabs;

    /** flag: the account, 1 merchant bills, 2 fee bills, 3 collection bills. */
    public MoreBillView(Context context, int flag) {
        super(context);
        mFlag = flag;
    }

    public static MoreBillView getInstance() {
        return mThis;
    }

    @Override
    public View obtainRootView() {
        mThis = this;
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "view_tab_pages"), null);
        // Shown as a page of MyBillView, under that screen's title bar.
        ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "title_bar")).setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            mBillViews[i] = new BillMoreFragmentView(mContext);
            BillMoreFragmentPresenter presenter = new BillMoreFragmentPresenter();
            presenter.setContext(mContext);
            // The page gets its presenter before the presenter gets the page and a fresh model.
            // Both links must be in place before loaData.
            mBillViews[i].setPresenter(presenter);
            presenter.setViewAndModel(mBillViews[i], new BillMoreFragmentModel());
            // Passes the zero-based tab index (0..2) and the account flag.
            mBillViews[i].setData(i, mFlag);
            mPages[i] = mBillViews[i].obtainRootView();
        }
        mTabs = MyBillView.addTabs(mContext, mView, mPages, new String[]{"近7天", "近30天", "自定义"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the tab index that addTabs stored.
                select((Integer) v.getTag());
            }
        });
        // Only the first page loads at once. The other two wait until tapped.
        select(0);
        return mView;
    }

    private void select(int index) {
        mThis = this;
        MyBillView.showPage(mTabs, mPages, index);
        if (!mLoaded[index]) {
            mLoaded[index] = true;
            mBillViews[index].loaData();
        }
        // Copies whatever range and total the page holds right now, so a page that has just
        // started loading shows its earlier values.
        setData(mBillViews[index].getDate(), mBillViews[index].getMoney());
    }

    public void setData(String range, String money) {
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "range"))).setText(range);
        ((TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money"))).setText(money);
    }
}
