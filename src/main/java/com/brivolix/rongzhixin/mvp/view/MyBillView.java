/*
 * Builds the "my bill" screen with two tabs. Tab 0 is today's bills (a BillView of type 1 whose
 * total is shown in this screen's header through setMoney). Tab 1 is the history view
 * (MoreBillView with flag 1). The static helpers addTabs and showPage build and switch tab rows
 * here and in the two tabbed history screens.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.model.BillModel;
import com.brivolix.rongzhixin.mvp.presenter.BillPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 我的账单（MyBillActivity）：“今日账单”页是 BillView（类型 1，合计经 setMoney 显示在顶部），
 * “历史账单”页是 MoreBillView。
 */
public class MyBillView extends BaseView {

    /**
     * Null until obtainRootView runs. getInstance returns it, so callers reach the current screen
     * through it.
     */
    private static MyBillView mThis;
    private View mView;
    private TextView mMoneyTxt, mRangeTxt;
    private BillView mBillView;
    private View[] mPages;
    private TextView[] mTabs;

    public MyBillView(Context context) {
        super(context);
    }

    public static MyBillView getInstance() {
        return mThis;
    }

    @Override
    public View obtainRootView() {
        mThis = this;
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "view_tab_pages"), null);
        mMoneyTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money"));
        mRangeTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "range"));
        // The header label is fixed to today's total, because the header is shown only on tab 0.
        mRangeTxt.setText("今日交易总额（元）");

        mBillView = new BillView(mContext);
        BillPresenter presenter = new BillPresenter();
        presenter.setContext(mContext);
        mBillView.setPresenter(presenter);
        presenter.setViewAndModel(mBillView, new BillModel());
        // Type 1 is the same account flag that the history tab receives below.
        mBillView.setData(1);
        MoreBillView more = new MoreBillView(mContext, 1);
        // Building the history root view makes MoreBillView select and load its own first tab
        // here, before this screen shows it.
        mPages = new View[]{mBillView.obtainRootView(), more.obtainRootView()};
        mTabs = addTabs(mContext, mView, mPages, new String[]{"今日账单", "历史账单"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select((Integer) v.getTag());
            }
        });
        // The tab is selected before today's data is requested, so the header first shows whatever
        // the bill page already holds.
        select(0);
        mBillView.loaData();
        return mView;
    }

    private void select(int index) {
        showPage(mTabs, mPages, index);
        View header = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "header"));
        // The header is visible only on today's tab, because the history page shows its own range
        // and total.
        header.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        if (index == 0) {
            // Called every time today's tab is shown. The value it returns is not used here.
            mBillView.getMoney();
        }
    }

    /**
     * Two decimals, for example 1234.5 shows as "1234.50". String.format uses the default locale,
     * so the decimal mark can differ.
     */
    public void setMoney(double money) {
        mMoneyTxt.setText(String.format("%.2f", money));
    }

    /** Puts one tab per title into the "tabs" row and the pages into "container"; the tab's tag is its index. */
    static TextView[] addTabs(Context context, View root, View[] pages, String[] titles, View.OnClickListener listener) {
        // Both the "tabs" row and the "container" frame must exist in root, and pages must be at
        // least as long as titles.
        LinearLayout tabs = ViewHelper.findView(root, MResource.getIdByName(context, "id", "tabs"));
        FrameLayout container = ViewHelper.findView(root, MResource.getIdByName(context, "id", "container"));
        TextView[] result = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTag(i);
            tab.setOnClickListener(listener);
            // Zero width with weight 1 splits the row evenly. Three tabs each get a third.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // All pages are stacked full size in one frame, so showPage must hide all but one.
            container.addView(pages[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            result[i] = tab;
        }
        return result;
    }

    /** Shows page index and marks its tab. */
    static void showPage(TextView[] tabs, View[] pages, int index) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            // The chosen tab is blue and the others grey. tabs must be at least as long as pages.
            tabs[i].setTextColor(i == index ? Color.parseColor("#2480D2") : Color.parseColor("#666666"));
        }
    }
}
