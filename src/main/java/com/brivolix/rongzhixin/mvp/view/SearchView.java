/*
 * Runs a member search screen: the keyword typed in mEdiTxt is sent to the presenter when the
 * keyboard's search action fires or when mListView is pulled down or up. Each request is a
 * ManagerDetailOnBean built from the logged-in merchant number, the current page and the keyword.
 * The keyword goes in as a phone number if it is numeric and as a name otherwise. The presenter
 * answers through getMemberListSuccess, which replaces or appends rows in mListUse, the list
 * shared with the adapter. playThePhone shows a confirm dialog and stores mPhoneNo, which the dial
 * button and onRequestPermissionsResult read later. setPresenter must be called before any search
 * event, because every request path dereferences mPresenter.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.HuiYuanAdapter;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.ManagerDetailOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.model.MemberDetailsBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.SearchContract;
import com.brivolix.rongzhixin.mvp.presenter.SearchPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchView extends BaseView implements SearchContract.View ,View.OnClickListener, HuiYuanAdapter.OnClick {

    /**
     * Stays null until setPresenter is called. The editor-action handler and both refresh handlers
     * call it without a null check.
     */
    private SearchPresenter mPresenter;
    /**
     * A 1-based page number sent with each request. A new search or a pull-down resets it to 1,
     * and a pull-up adds 1. It is rolled back when a pull-up has no keyword, and
     * getMemberListSuccess clamps it to the page count.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private EditText mEdiTxt;

    private View mView;
    private PullToRefreshListView mListView;
    private HuiYuanAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter when it is created. Later responses clear or
     * append this list and then pass it to setData again.
     */
    private ArrayList<MemberDetailsBean.DataBean.MerchantBean> mListUse = new ArrayList<>();
    /**
     * The total page count from the last response, used to detect the last page on append
     * requests.
     */
    private int mPageCount;
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Formatted as HH:mm:ss (for example 14:05:09) and passed to CommonUtils.initListView. It is
     * refreshed on every pull.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    private LayoutInflater mInflater;
    private String mPhoneNo;
    private Dialog mPhoneDialog;


    public SearchView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(SearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Inflated with a null parent. initView must run before initData, because initData
        // attaches listeners to mEdiTxt and mListView.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_search"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "cancle"),this);
        mEdiTxt = (EditText) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "key"));
        mListView = (PullToRefreshListView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "listview"));
    }

    private void initData() {
        mEdiTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is acted on. Both branches return false, so the event is
                // never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.closeKeybordText(mEdiTxt,mContext);
                    String key = mEdiTxt.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        String name = "";
                        String phone = "";
                        // Exactly one of name and phone carries the keyword. For example, "13800"
                        // becomes phone "13800" with name "", and "Li" becomes name "Li" with
                        // phone "".
                        if (CommonUtils.isNumeric(key))
                        {
                            phone = key;
                        }
                        else
                        {
                            name = key;
                        }
                        //获取店铺信息 WholeConfig.mLoginBean.getMerchant()
                        String merchant = "";
                        // The merchant number stays "" when no one is logged in, when there is no
                        // merchant, or when its number is empty.
                        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null)
                        {
                            LoginOutBean.MerchantBean merchant1 = WholeConfig.mLoginBean.getMerchant();
                            if (!TextUtils.isEmpty(merchant1.getMerchantNo()))
                            {
                                merchant = merchant1.getMerchantNo();
                            }
                        }
                        // A new search always starts again from page 1, whatever page the list had
                        // reached.
                        mPage = 1;
                        // Page and page size are sent as strings, for example "1" and "10". The
                        // three "0" arguments are passed unchanged on every path.
                        ManagerDetailOnBean bean = new ManagerDetailOnBean(merchant,"0","0",mPage+"",
                                mPageSize+"","0",name,phone);
                        // Type 1 makes getMemberListSuccess clear mListUse before adding the new
                        // rows, so the results replace the old ones.
                        mPresenter.getMemberList(bean,mListView,1);
                    }
                    else
                    {
                        showToast("搜索内容不能为空！");
                    }
                    return false;
                }
                return false;
            }
        });
        // BOTH enables pull-down (reload page 1) and pull-up (load the next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        CommonUtils.initListView(mListView,mLastUpdateTime);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取当前系统时间，更新列表
                mPage = 1;
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView,mLastUpdateTime);
                //获取值
                String key = mEdiTxt.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    String name = "";
                    String phone = "";
                    if (CommonUtils.isNumeric(key))
                    {
                        phone = key;
                    }
                    else
                    {
                        name = key;
                    }

                    //获取店铺信息 WholeConfig.mLoginBean.getMerchant()
                    String merchant = "";
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null)
                    {
                        LoginOutBean.MerchantBean merchant1 = WholeConfig.mLoginBean.getMerchant();
                        if (!TextUtils.isEmpty(merchant1.getMerchantNo()))
                        {
                            merchant = merchant1.getMerchantNo();
                        }
                    }
                    ManagerDetailOnBean bean = new ManagerDetailOnBean(merchant,"0","0",mPage+"",
                            mPageSize+"","0",name,phone);
                    mPresenter.getMemberList(bean,mListView,1);
                }
                else
                {
                    // No request is sent on this path, so the refresh indicator has to be stopped
                    // here or the list would stay in its refreshing state.
                    mListView.onRefreshComplete();
                    showToast("搜索内容不能为空！");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the bean is built, so the request asks for the
                // next page. For example, after page 1 has loaded, the pull-up sends "2".
                mPage+=1;
                //获取当前系统时间，更新列表
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView,mLastUpdateTime);
                //获取值
                String key = mEdiTxt.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    String name = "";
                    String phone = "";
                    if (CommonUtils.isNumeric(key))
                    {
                        phone = key;
                    }
                    else
                    {
                        name = key;
                    }

                    //获取店铺信息 WholeConfig.mLoginBean.getMerchant()
                    String merchant = "";
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null)
                    {
                        LoginOutBean.MerchantBean merchant1 = WholeConfig.mLoginBean.getMerchant();
                        if (!TextUtils.isEmpty(merchant1.getMerchantNo()))
                        {
                            merchant = merchant1.getMerchantNo();
                        }
                    }
                    ManagerDetailOnBean bean = new ManagerDetailOnBean(merchant,"0","0",mPage+"",
                            mPageSize+"","0",name,phone);
                    // Type 2 makes getMemberListSuccess append rows and check whether the last
                    // page has been reached.
                    mPresenter.getMemberList(bean,mListView,2);
                }
                else
                {
                    // Undoes the increment above, so the next pull-up asks for the same page
                    // again.
                    mPage -= 1;
                    mListView.onRefreshComplete();
                    showToast("搜索内容不能为空！");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == MResource.getIdByName(mContext, "id", "cancle")) {
            ((Activity) mContext).finish();

        }
    }

    @Override
    public void getMemberListSuccess(int pageCount, int totalCount, ArrayList<MemberDetailsBean.DataBean.MerchantBean> list, int type) {
        // The page count is stored before any branching, so both request types update it.
        mPageCount = pageCount;
        if(type == 1)
        {
            mListUse.clear();
            // By this point mListUse has already been cleared. An empty or null result therefore
            // leaves the list empty and shows the "nodata" string.
            if ((list != null && list.size() == 0) || list == null) {
                showToast(mContext.getResources().getString(
                        MResource.getIdByName(mContext, "string",
                                "nodata")));
            }
        }
        else if(type == 2)
        {
            // On the last page the "isbottom" toast is shown and the rows are still appended. For
            // example, with a page count of 3 and mPage 3, the third page's rows are added.
            if (mPage == mPageCount) {
                showToast(mContext.getResources().getString(
                        MResource.getIdByName(mContext, "string", "isbottom")));
            } else if (mPage > mPageCount) {
                if (mPageCount == 0)
                    mPageCount = 1;
                mPage = mPageCount;
                showToast(mContext.getResources().getString(
                        MResource.getIdByName(mContext, "string", "isbottom")));

                return;

            }
        }
        // The first response creates the adapter over mListUse. Later responses append each row
        // and call setData, which for type 1 amounts to replacing the list, since it was cleared
        // above.
        if (mAdapter == null) {
            mListUse.clear();
            if (list != null && list.size() > 0) {
                mListUse.addAll(list);
            }
            mAdapter = new HuiYuanAdapter(mContext,mListUse,this);
            mListView.setAdapter(mAdapter);
        } else {
            if (list != null && list.size() > 0) {
                for (MemberDetailsBean.DataBean.MerchantBean bean : list) {
                    mListUse.add(bean);
                }
            }
            mAdapter.setData(mListUse);
        }
    }

    @Override
    public void playThePhone(String phone) {
        // Kept in a field because the confirm listener and onRequestPermissionsResult read the
        // number after this method returns.
        mPhoneNo = phone;
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
        TextView content = (TextView) ViewHelper.findView(view,MResource.getIdByName(mContext, "id", "content"));
        TextView sure = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancle = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        content.setText("确定拨打电话？");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog. The null check covers a click that could arrive
                // before mPhoneDialog has been assigned.
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
                if (!TextUtils.isEmpty(mPhoneNo)) {
                    CommonUtils.playPhone(mContext, mPhoneNo, 1);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                    mPhoneDialog.dismiss();
                }
            }
        });
        // The dialog reference is stored after the listeners are attached. The listeners read the
        // field at click time, not when they are created.
        mPhoneDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Builds a URI such as "tel:13800" from the number stored by playThePhone.
                Uri data = Uri.parse("tel:" + mPhoneNo);
                intent.setData(data);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
