/*
 * Inflates the message list screen, decides whether to show the list or a placeholder text, and
 * pages messages from InfoFragmentPresenter into an InfoAdapter backed by mListUse. getList builds
 * each request from the logged-in merchant and the current mPage. The presenter answers through
 * getMessageSuccess, where type 1 replaces the list and type 2 appends the next page. Tapping a
 * row opens InfoDetailActivity and, for rows flagged unread, asks the presenter to mark the row
 * read; the answer comes back through getInfoSignSuccess. setPresenter must run before
 * obtainRootView, because building the view already sends the first request.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.InfoAdapter;
import com.brivolix.rongzhixin.activity.InfoDetailActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MessageListOnBean;
import com.brivolix.rongzhixin.bean.MessageOutBean;
import com.brivolix.rongzhixin.bean.SingnReadOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.InfoFragmentContract;
import com.brivolix.rongzhixin.mvp.presenter.InfoFragmentPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoFragmentView extends BaseView implements InfoFragmentContract.View{

    private InfoFragmentPresenter mPresenter;

    private LayoutInflater mInflater;
    private View mView;
    private TextView mMessage;
    private PullToRefreshListView mListView;
    /**
     * When true, initData shows a spacer as tall as the status bar at the top; mContext must then
     * be an Activity for the height lookup.
     */
    private boolean mIsFragment;
    private View mTransView;

    //消息列表
    private List<MessageOutBean.SmsPushDetailBean> mListUse = new ArrayList<MessageOutBean.SmsPushDetailBean>();
    private InfoAdapter mAdapter;
    /**
     * 1-based page to request next. Pull-down resets it to 1 and pull-up increments it before the
     * request; getList and getMessageSuccess roll it back when no request is sent or the page is
     * past the end.
     */
    private int mPage = 1;
    /**
     * Total page count from the last response, compared with mPage to detect the bottom of the
     * list.
     */
    private int mPageCount;
    private int mPageSize = 10;

    private SimpleDateFormat mDateFormat2;
    /**
     * Time of day (HH:mm:ss) that CommonUtils.initListView shows as the last refresh time; every
     * pull replaces it.
     */
    private String mLastUpdateTime;

    public InfoFragmentView(Context context, boolean isFragment) {
        super(context);
        mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
        mIsFragment = isFragment;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(InfoFragmentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Layout and view ids are looked up by name through MResource, not through R constants.
        mView = mInflater.inflate(MResource.getIdByName(mContext,
                "layout", "fragment_info"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mTransView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "trans"));
        mListView = (PullToRefreshListView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "info_lv"));
        mMessage = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "nomeg"));
    }

    private void initData() {
        if (mIsFragment) {
            // The cast needs mContext to be an Activity. When the height is 0 or less, the spacer
            // keeps its layout defaults.
            int statusBar = CommonUtils.getStatusBarHeight((Activity) mContext);
            if (statusBar > 0) {
                mTransView.setVisibility(View.VISIBLE);
                PercentRelativeLayout.LayoutParams lp = new PercentRelativeLayout.LayoutParams(WholeConfig.mScreenWidth,
                        statusBar);
                mTransView.setLayoutParams(lp);
            }
        }
        // With APPConfig.ISHIDE set, only the no-message text is shown, though loaData below still
        // requests the first page.
        if (APPConfig.ISHIDE) {
            mMessage.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            // The nested test reduces to this: a login bean exists, and its merchant is null, has
            // an empty phone number, or has a phone number other than the one fixed value. With no
            // login bean, or with exactly that number, the text is shown instead of the list.
            if (WholeConfig.mLoginBean != null && (WholeConfig.mLoginBean != null &&
                    (WholeConfig.mLoginBean.getMerchant() == null || (WholeConfig.mLoginBean.getMerchant() != null &&
                            (TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber()) ||
                                    (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber()) &&
                                            !WholeConfig.mLoginBean.getMerchant().getPhoneNumber().equals("13000000000"))))))) {
                mMessage.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mMessage.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
        // Sends the first page request at once, before the refresh listeners are attached; the
        // reply still arrives through getMessageSuccess.
        loaData();


        // BOTH enables pull-down, which reloads page 1 as type 1, and pull-up, which loads the
        // next page as type 2.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置支持上下刷新
        CommonUtils.initListView(mListView, mLastUpdateTime);
        // 获取刷新事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 with type 1 makes getMessageSuccess clear mListUse before adding the
                // reply.
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if the reply shows it is past the last
                // page, getMessageSuccess moves mPage back.
                mPage++;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                getList(2);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header row, so subtracting one gives the
                // index into mListUse. The same index goes to getInfoSign, so the reply can update
                // this row.
                MessageOutBean.SmsPushDetailBean smsPushBean = mListUse.get(position - 1);
                Intent intent = new Intent(mContext, InfoDetailActivity.class);
                intent.putExtra("infoBean", smsPushBean);
                mContext.startActivity(intent);

                // 调用 单条已读
                if (smsPushBean != null && smsPushBean.getIsNotifyAll() == 1) {
                    // Stays empty when no merchant is logged in, and the read request is still
                    // sent with it.
                    String MerchantId = "";
                    if (WholeConfig.mLoginBean != null) {
                        if (WholeConfig.mLoginBean.getMerchant() != null) {
                            LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                            MerchantId = merchantBean.getID() + "";
                        }
                    }

                    SingnReadOnBean bean = new SingnReadOnBean(smsPushBean.getSMSPushID() + "", MerchantId);
                    mPresenter.getInfoSign(bean, position - 1);
                }
            }
        });
    }

    public void loaData() {
        getList(1);
    }

    /**
     * 数据初始化
     *
     */
    private void getList(int type) {
        // A request is sent only with a logged-in merchant: an empty merchant number if none is
        // set, page size 10 and the current mPage. The list view goes along so the presenter can
        // handle the refresh state.
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                String MerchantNo = "";
                if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
                    MerchantNo = merchantBean.getMerchantNo();
                }
                MessageListOnBean bean = new MessageListOnBean(MerchantNo, mPageSize + "", mPage + "");
                mPresenter.getMessage(bean, mListView, type);
                return;
            }
        }
        // No request was sent here, so a pull-up's increment is undone and the refresh spinner is
        // stopped directly rather than by the presenter.
        if (type == 2) {
            mPage--;
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void getMessageSuccess(List<MessageOutBean.SmsPushDetailBean> list, int pageCount, int type) {
        mPageCount = pageCount;
        // Type 1 (first load or pull-down) clears the list and warns when the reply is empty; the
        // adapter step below then fills the list.
        if (type == 1) {
            mListUse.clear();
            if ((list != null && list.size() == 0) || (list == null)) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "nodata")));
            }
        } else if (type == 2) {
            // Type 2 compares the page just loaded with the total. When they are equal this was
            // the last page, so its rows are still appended, with a bottom notice.
            if (mPage == mPageCount) {
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
            } else if (mPage > mPageCount) {
                if (mPageCount == 0) {
                    mPageCount = 1;
                }
                mPage = mPageCount;
                showToast(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "isbottom")));
                return;
            }
        }
        // The first reply creates the adapter around mListUse itself; later replies append to that
        // same list and hand it back through setData.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0)
                mListUse.addAll(list);
            mAdapter = new InfoAdapter(mContext, mListUse);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0)
                for (MessageOutBean.SmsPushDetailBean bean : list) {
                    mListUse.add(bean);
                }
            mAdapter.setData(mListUse);
        }
    }

    @Override
    public void getInfoSignSuccess(int position) {
        // The bounds check skips indexes that are no longer in the list, for example after a
        // pull-down shrank it before the reply arrived.
        if (mListUse.size() > position) {
            mListUse.get(position).setIsNotifyAll(0);
            mAdapter.setData(mListUse);
        }
    }
}
