/*
 * Shows a paged list of cars that can be pulled down to reload or pulled up to load more. Each
 * pull sets mPage, refreshes the labels and calls getCarInfo. The reply is parsed into
 * mHandCarInfoBean, mInfoBean1 and mList, then refreshView merges mList into mListUse, which backs
 * the adapter. Tapping a row opens its detail screen, and the right-hand title opens the
 * application screen.
 */
package com.brivolix.rongzhixin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.CarHandAdapter;
import com.brivolix.rongzhixin.bean.CarListOutBean;
import com.brivolix.rongzhixin.bean.CarOnBean;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.model.HandCarInfoBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("WrongConstant")
public class CarHandActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    private Gson mGson = new Gson();
    private PullToRefreshListView mListView;
    private CarHandAdapter mAdapter;
    private Context mContext;
    private Handler handler = new Handler();
    /**
     * This is the 1-based page requested next. Pull-up advances it before the request, and a
     * failure or parse error moves it back.
     */
    private int mPage = 1;
    private final int mPageSize = 10;
    /**
     * mList holds only the page just received. mListUse holds every page shown so far and is the
     * list the adapter reads.
     */
    private List<HandCarInfoBean.InfoBean1.InfoBean2> mList;
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Stamped when the activity is created and again on each pull, then shown by initPull as the
     * last-refresh label.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    private HandCarInfoBean mHandCarInfoBean;
    private HandCarInfoBean.InfoBean1 mInfoBean1;
    private List<HandCarInfoBean.InfoBean1.InfoBean2> mListUse;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_handcaractivity"));
        mContext = this;
        setTitle(getResources().getString(MResource.getIdByName(this, "string", "cartitle")), getResources().getString(MResource.getIdByName(this, "string", "carrighttitle")), true);
        initView();
        initData();
    }

    private void initView() {
        mListUse = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(MResource.getIdByName(this, "id", "listview"));
        // BOTH turns on the pull-down header and the pull-up footer, which reach
        // onPullDownToRefresh and onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRightTitle.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        // The factory ID is always "1", and the page comes from mPage with 10 rows per page.
        getCarInfo("1", mPage, mPageSize);
    }

    private void getCarInfo(String factoryID, int pageIndex, int pageSize) {
        long transTyp = EncryptionHelper.getDate();
        // The key is an MD5 of the transaction code joined to the timestamp. For a timestamp of
        // 1234, it hashes "10891234", and the timestamp is sent too.
        String transTy = "1089" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("TransType", "1089");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        CarOnBean bean = new CarOnBean(factoryID, pageIndex, pageSize);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, new HttpCallback() {
            @Override
            public void onFailure(String errmsg) {
                // The spinner has to stop on failure as well, or the list stays in its refreshing
                // state.
                mListView.onRefreshComplete();
                // This undoes the pull-up advance so the next pull asks for the same page again.
                // Page 1 is left alone.
                if (mPage > 1) {
                    mPage -= 1;
                }
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(getApplicationContext(), errmsg);
                }
            }

            @Override
            public void onSuccess(String response) {
                mListView.onRefreshComplete();
                // Any exception in parsing skips refreshView, so the shown list stays as it was and
                // a pull-up page advance is undone.
                try {
                    CarListOutBean bean = mGson.fromJson(response, CarListOutBean.class);
                    mHandCarInfoBean = new HandCarInfoBean();
                    if (bean != null) {
                        mHandCarInfoBean.setnResul(bean.getnResul());
                        mHandCarInfoBean.setsMessage(bean.getsMessage());
                        mHandCarInfoBean.setData(bean.getData().toString());
                    }

                    mInfoBean1 = new HandCarInfoBean.InfoBean1();

                    CarListOutBean.Item1 data = bean.getData();
                    if (data != null) {
                        mInfoBean1.setPageCount(data.getPageCount());
                        mInfoBean1.setCarType_URL(data.getCarType_URL() + "");
                        mList = new ArrayList<HandCarInfoBean.InfoBean1.InfoBean2>();
                        if (data.getCarType_URL() != null) {
                            for (int i = 0; i < data.getCarType_URL().size(); i++) {
                                HandCarInfoBean.InfoBean1.InfoBean2 infoBean2 = data.getCarType_URL().get(i);
                                mList.add(infoBean2);
                            }
                        }
                    }

                    // refreshView reads the fields just set, so it must run after all parsing is
                    // done.
                    refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mPage > 1) {
                        mPage -= 1;
                    }
                    Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void refreshView() {
        mListView.onRefreshComplete();
        // Only a result code of 1 counts as success; anything else shows the failure toast and
        // leaves the list as it was.
        if (mHandCarInfoBean != null && mHandCarInfoBean.getnResul() == 1) {
            // 获取总页数
            int finalPage = 0;
            if (mInfoBean1 != null) {
                finalPage = mInfoBean1.getPageCount();
            }
            // On the last page, the message is shown, but the rows are still merged below.
            if (mPage == finalPage) {
                T.showMessage(CarHandActivity.this, "当前是最后一页", 2000);
                if (mPage == 1) {
                    mListUse.clear();
                }
            } else if (mPage > finalPage) {
                if (finalPage == 0) {
                    finalPage = 1;
                }
                mPage = finalPage;

                Toast.makeText(mContext, "没有查询到相关信息", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Page 1 means a fresh pull-down, so rows collected earlier are dropped before the
                // new ones are added.
                if (mPage == 1) {
                    mListUse.clear();
                }
            }
            // The adapter is created only the first time a non-empty page comes in. Later pages
            // are appended to mListUse and the adapter is told to redraw.
            if (mAdapter == null) {
                if (mList != null && mList.size() > 0) {
                    mListUse.clear();
                    mListUse.addAll(mList);
                    mAdapter = new CarHandAdapter(this, mListUse);
                    mListView.setAdapter(mAdapter);
                }
            } else {
                if (mList != null && mList.size() > 0) {
                    for (HandCarInfoBean.InfoBean1.InfoBean2 info : mList) {
                        mListUse.add(info);
                    }
                    mAdapter.setData(mListUse);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(mContext, "获取信息失败", Toast.LENGTH_SHORT).show();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always starts again from page 1, which makes refreshView clear mListUse.
        mPage = 1;
        mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
        initPull();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request. If the request fails or the page is past the end,
        // it is moved back.
        mPage += 1;
        mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
        initPull();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions run one ahead of mListUse indices, so position 1 opens the first car.
        startActivity(new Intent(CarHandActivity.this, CarHandDetailActivity.class).putExtra("CAR_FLAG", mListUse.get(position - 1)));
    }

    /**
     * Sets the texts for the header (first proxy) and the footer (second proxy), including the
     * last-refresh time, so it runs on every pull after mLastUpdateTime changes.
     */
    private void initPull() {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("上次刷新时间:" + mLastUpdateTime);// 刷新时
        // 显示上一次刷新时间
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据");// 刷新时
        startLabels.setReleaseLabel("手指释放刷新数据");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setLastUpdatedLabel("上次刷新时间:" + mLastUpdateTime);
        endLabels.setPullLabel("上拉刷新");
        endLabels.setRefreshingLabel("正在加载数据");
        endLabels.setReleaseLabel("手指释放刷新数据");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == MResource.getIdByName(this, "id", "right_title")) {
            startActivity(new Intent(this, CarHandShenQingDetailActivity.class));
        }
    }
}
