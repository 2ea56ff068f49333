/*
 * Builds and drives a tab screen in an MVP setup. obtainRootView inflates the layout by resource
 * name, looks up its views, routes their clicks to this object and asks the presenter for banner
 * data. The presenter answers through getProfitSuccess and getBannerInfoSuccess, which fill an
 * animated amount and either a single image or an auto-advancing pager. Most tiles check the login
 * bean held in WholeConfig and the merchant's check state before starting an activity.
 * setPresenter must run before obtainRootView. The customer-service popup stores the chosen number
 * in mPhoneNo so that onRequestPermissionsResult can dial it later.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.Adapter.BannerAdapter;
import com.brivolix.rongzhixin.activity.BussinessManagerActivity;
import com.brivolix.rongzhixin.activity.FenRunActivity;
import com.brivolix.rongzhixin.activity.FenRunYueActivity;
import com.brivolix.rongzhixin.activity.JwxfActivity;
import com.brivolix.rongzhixin.activity.LingQuPosActivity;
import com.brivolix.rongzhixin.activity.ManagerActivity;
import com.brivolix.rongzhixin.activity.MyBillActivity;
import com.brivolix.rongzhixin.activity.ShoufkActivity;
import com.brivolix.rongzhixin.activity.UpgradeActivity;
import com.brivolix.rongzhixin.activity.UpgradeHideActivity;
import com.brivolix.rongzhixin.activity.VideoTeachActivity;
import com.brivolix.rongzhixin.activity.WebViewActivity;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.TwoFragment;
import com.brivolix.rongzhixin.home.MemberDetailsActivity;
import com.brivolix.rongzhixin.mine.RateActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.TwoContract;
import com.brivolix.rongzhixin.mvp.presenter.TwoPresenter;
import com.brivolix.rongzhixin.myview.RiseNumberTextView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.MyViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the presenter's view callback target and as the single click listener for every
 * tile and popup button. All ids are resolved at runtime through MResource.getIdByName instead of
 * generated R constants.
 */
public class TwoView extends BaseView implements TwoContract.View, View.OnClickListener {
    /**
     * Stays null until setPresenter runs, so any presenter call made before that throws a
     * NullPointerException.
     */
    private TwoPresenter mPresenter;
    private LayoutInflater mInflater;
    private View mView;
    private RiseNumberTextView mMoney;
    private LinearLayout mSfkLayout, mQmgjLayout, mBannerLayout, mMemberLin, mJinWaiLin;
    private View mTrans;
    private ImageView mImag;
    private PopupWindow mPopupWindow;
    private MyViewPager mViewPager;
    private String mPhoneNo;
    private PullToRefreshScrollView mScrollView;
    /**
     * Formats times as hours, minutes and seconds, e.g. 14:05:09, for the label shown by the
     * pull-to-refresh header.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Set once when the object is built and overwritten on each pull-down, so the header shows
     * when the last refresh started.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
    /**
     * Written by onDestroy and read in a loop by the banner thread. volatile makes that thread see
     * the false value and leave its loop.
     */
    private volatile boolean mIsRunning = true;
    /**
     * Passed to CommonUtils.playPlone together with the request code 1, which is the only code
     * onRequestPermissionsResult acts on.
     */
    private TwoFragment mFragment;

    public TwoView(Context context) {
        super(context);
        // mContext is read only after super returns, because BaseView's constructor is what
        // receives the context.
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(TwoPresenter presenter, TwoFragment fragment) {
        // Both references must be set before obtainRootView, since initData calls
        // mPresenter.getBannerInfo straight away.
        mPresenter = presenter;
        mFragment = fragment;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "fragment_two"), null);
        // initView must come before initData, because initData uses mTrans, the tile layouts and
        // mScrollView, which initView looks up.
        initView();
        initData();
        return mView;
    }

    public void loadData() {
        // Queries only when a login bean, its merchant and a non-empty merchant number all exist.
        // Otherwise it does nothing, and nothing here ends a refresh.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            //查询分润余额
            String filuNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            MerchantOnBean inBean = new MerchantOnBean(filuNo);
            // mScrollView goes along with the request; on success the amount comes back through
            // getProfitSuccess.
            mPresenter.getProfit(inBean, mScrollView);
        }
    }

    private void initView() {
        // Only the views that are later changed or read are kept in fields. The kefu, frmx, wdfl
        // and similar ids are just registered for clicks.
        mImag = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img"));
        mViewPager = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "viewpager"));
        mTrans = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "trans"));
        mMoney = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "part_money"));
        mSfkLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "sfk_layout"));
        mQmgjLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "qmgj_layout"));
        mBannerLayout = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "layout_banner"));
        mMemberLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "hygl_layout"));
        mJinWaiLin = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jwxf_layout"));
        mScrollView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "scroll"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "kefu"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "frmx_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "wdfl_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "wdzd_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "upgrade_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "hygl_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "video_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "jwxf_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "sjgl_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "qmgj_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "layout_fenrun"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "sfk_layout"), this);

    }

    private void initData() {
        // Starts the banner request before the rest of the setup. The answer arrives later through
        // getBannerInfoSuccess.
        mPresenter.getBannerInfo();

        //设置透明高度
        int height = CommonUtils.getStatusBarHeight((Activity) mContext);
        // When the height is 0 or less, mTrans keeps whatever visibility and size the layout gave
        // it.
        if (height > 0) {
            mTrans.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(WholeConfig.mScreenWidth, height);
            mTrans.setLayoutParams(para);
        }
        // Each flag hides its tile only when it equals the exact string "false". A null, empty or
        // any other value such as "False" shows the tile.
        if (!TextUtils.isEmpty(WholeConfig.mShowShouFuKuan) && WholeConfig.mShowShouFuKuan.equals("false")) {
            mSfkLayout.setVisibility(View.GONE);
        } else {
            mSfkLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(WholeConfig.mShowYangKa) && WholeConfig.mShowYangKa.equals("false")) {
            mQmgjLayout.setVisibility(View.GONE);
        } else {
            mQmgjLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(WholeConfig.mShowMember) && WholeConfig.mShowMember.equals("false")) {
            mMemberLin.setVisibility(View.GONE);
        } else {
            mMemberLin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(WholeConfig.mShowJingWai) && WholeConfig.mShowJingWai.equals("false")) {
            mJinWaiLin.setVisibility(View.GONE);
        } else {
            mJinWaiLin.setVisibility(View.VISIBLE);
        }
        //下拉刷新控件配置
        CommonUtils.initScrollView(mScrollView, mLastUpdateTime);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh below is left
        // empty.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Takes a fresh timestamp and reapplies the header config, so the label shows this
                // pull's time.
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initScrollView(mScrollView, mLastUpdateTime);
                // Uses the same guard as loadData, so a pull with no merchant number never reaches
                // the presenter.
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    //查询分润余额
                    String filuNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    MerchantOnBean inBean = new MerchantOnBean(filuNo);
                    mPresenter.getProfit(inBean, mScrollView);
                } else {
                    // Without a request nothing would finish the refresh, so it is completed here
                    // to stop the spinner.
                    mScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    //打电话的弹框
    private void playPhone() {
        // A new popup view is inflated on each call, and the field is replaced with the new
        // window. Its buttons all route back to onClick, and the close branches use mPopupWindow
        // to dismiss it.
        View popView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "pop_playphone"), null);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "top"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "cancle"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "qq"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_1"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_2"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_3"), this);
        ViewHelper.setOnClickListener(popView, MResource.getIdByName(mContext, "id", "phone_4"), this);
        mPopupWindow = PopWindowUtil.showPopWindow(popView, mView, false);
    }

    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array counts as denied and shows the toast instead of dialing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent in = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mPhoneNo);
                in.setData(data);
                mContext.startActivity(in);
            } else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //分润明细
    private void fenRunDetail() {
        // The gate repeated by most tile handlers: no login bean opens the login check. A merchant
        // whose check state is anything but 2 gets the real-name check. Otherwise, including when
        // the merchant is null, the target activity opens.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, FenRunActivity.class);
            mContext.startActivity(in);
        }
    }

    //我的费率
    private void jiaoYiFeiLv() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, RateActivity.class);
            // The merchant number is passed as an empty string when the merchant object is
            // missing.
            in.putExtra("merchantNo", WholeConfig.mLoginBean.getMerchant() != null ? WholeConfig.mLoginBean.getMerchant().getMerchantNo() : "");
            mContext.startActivity(in);
        }
    }

    //我的账单
    private void billCheck() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, MyBillActivity.class);
            mContext.startActivity(in);
        }
    }

    //我要升级
    private void update() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            // Only the exact string "true" opens UpgradeActivity. Null, empty or any other value
            // goes to UpgradeHideActivity with a fixed title.
            if (!TextUtils.isEmpty(WholeConfig.mShowUpdate) && WholeConfig.mShowUpdate.equals("true")) {
                String merchantNo = "";
                // Stays -1 when there is no merchant, so the receiving screen gets -1 in the Level
                // extra.
                int levelValue = -1;
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                    merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                }
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    levelValue = WholeConfig.mLoginBean.getMerchant().getLevelValue();
                }
                Intent in = new Intent(mContext, UpgradeActivity.class);
                in.putExtra("merchantNo", merchantNo);
                in.putExtra("Level", levelValue);
                mContext.startActivity(in);
            } else {
                Intent in = new Intent(mContext, UpgradeHideActivity.class);
                in.putExtra("title", "我要升级");
                mContext.startActivity(in);
            }
        }
    }

    //会员管理
    private void manager() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            // Defaults to an empty string, so the extra is always present even with no merchant
            // number.
            String merchantNo = "";
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }
            Intent in = new Intent(mContext, MemberDetailsActivity.class);
            in.putExtra("merchantNo", merchantNo);
            mContext.startActivity(in);
        }
    }

    //操作演示
    private void video() {
        // This handler needs only a login, with no check-state test, unlike the other tiles.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            Intent in = new Intent(mContext, VideoTeachActivity.class);
            mContext.startActivity(in);
        }
    }

    //境外消费
    private void jingWaiXiaoFei() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, JwxfActivity.class);
            mContext.startActivity(in);
        }
    }

    //商家管理
    private void businessManager() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, BussinessManagerActivity.class);
            mContext.startActivity(in);
        }
    }

    private void qmgj() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, ManagerActivity.class);
            mContext.startActivity(in);
        }
    }

    //我的分润
    private void myFenRun() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            Intent in = new Intent(mContext, FenRunYueActivity.class);
            mContext.startActivity(in);
        }
    }

    @Override
    public void onClick(View value) {
        // The ids are looked up by name at runtime and are not compile-time constants, so a switch
        // cannot be used and each branch resolves its id again.
        int i = value.getId();
        if (i == MResource.getIdByName(mContext, "id", "frmx_layout")) {        //分润明细
            fenRunDetail();

        } else if (i == MResource.getIdByName(mContext, "id", "wdfl_layout")) { //交易费率
            jiaoYiFeiLv();

        } else if (i == MResource.getIdByName(mContext, "id", "wdzd_layout")) { //我的账单
            billCheck();

        } else if (i == MResource.getIdByName(mContext, "id", "upgrade_layout")) {  //我要升级
            update();

        } else if (i == MResource.getIdByName(mContext, "id", "hygl_layout")) { //会员管理
            manager();

        } else if (i == MResource.getIdByName(mContext, "id", "video_layout")) {    //操作演示
            video();

        } else if (i == MResource.getIdByName(mContext, "id", "jwxf_layout")) {     //境外消费
            jingWaiXiaoFei();

        } else if (i == MResource.getIdByName(mContext, "id", "sjgl_layout")) {     //商家管理
            businessManager();

        } else if (i == MResource.getIdByName(mContext, "id", "qmgj_layout")) {
            qmgj();

        } else if (i == MResource.getIdByName(mContext, "id", "layout_fenrun")) {   //我的分润
            myFenRun();

        } else if (i == MResource.getIdByName(mContext, "id", "sfk_layout")) {      //收付款
            // The same login and check-state gate as the tile handlers, written inline for the sfk
            // tile.
            if (WholeConfig.mLoginBean == null) {
                CommonUtils.checkLogin(mContext);
            } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {    //实名认证
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                Intent in = new Intent(mContext, ShoufkActivity.class);
                mContext.startActivity(in);
            }

        } else if (i == MResource.getIdByName(mContext, "id", "kefu")) {        //客服

            playPhone();

        } else if (i == MResource.getIdByName(mContext, "id", "cancle") || i == MResource.getIdByName(mContext, "id", "top")) {  //关闭打电话
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else if (i == MResource.getIdByName(mContext, "id", "phone_1")) {      //打电话1
            // Each phone branch loads a different string resource into mPhoneNo before calling
            // playPlone. The number has to be stored first, because the permission callback reads
            // the field later.
            mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel"));
            CommonUtils.playPlone(mContext, 1, mPhoneNo, mFragment);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else if (i == MResource.getIdByName(mContext, "id", "phone_2")) {      //打电话2
            mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel1"));
            CommonUtils.playPlone(mContext, 1, mPhoneNo, mFragment);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else if (i == MResource.getIdByName(mContext, "id", "phone_3")) {      //打电话3
            mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel2"));
            CommonUtils.playPlone(mContext, 1, mPhoneNo, mFragment);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else if (i == MResource.getIdByName(mContext, "id", "phone_4")) {      //打电话4
            mPhoneNo = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_tel3"));
            CommonUtils.playPlone(mContext, 1, mPhoneNo, mFragment);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        } else if (i == MResource.getIdByName(mContext, "id", "qq")) {          //QQ客服
            // The popup is dismissed before the launch, so it closes even when the launch fails.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // When no installed app handles this scheme, startActivity throws and the catch shows
            // a toast instead.
            try {
                // The id comes from a string resource and is placed into the query string as it
                // is.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mContext.getResources().getString(MResource.getIdByName(mContext, "string", "qqid")) + "&version=1";
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(mContext, "未安装QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }

        }
    }

    //获取分润成功
    @Override
    public void getProfitSuccess(String money) {
        // money must be a decimal string. For example "12.50" animates the text to 12.5, while
        // null or empty leaves the shown amount unchanged.
        if (!TextUtils.isEmpty(money)) {
            mMoney.withNumber(Float.valueOf(money)).start();
        }
    }

    //获取banner图成功
    @Override
    public void getBannerInfoSuccess(List<Tab1BannerOutBean> mList) {
        // Chooses by list size: more than one item uses the pager, exactly one uses the static
        // image, and null or zero items hide the whole banner area. For example, three items start
        // the pager.
        if (mList != null && mList.size() > 1) {
            mImag.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            initBanner(mList);
        } else {
            mImag.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            if (mList != null && mList.size() == 1) {
                final Tab1BannerOutBean bean = mList.get(0);
                if (!TextUtils.isEmpty(bean.getBannerUrl())) {
                    // Picasso loads the image asynchronously and shows the default_banner drawable
                    // if loading fails.
                    Picasso.with(mContext)
                            .load(bean.getBannerUrl())
                            .error(MResource.getIdByName(mContext, "drawable", "default_banner"))
                            .into(mImag);
                } else {
                    // An empty image URL hides the whole banner area, even though mImag was just
                    // made visible.
                    mBannerLayout.setVisibility(View.GONE);
                }
                // A click listener is attached only when a target URL exists. Without one, the
                // image does not respond to taps.
                if (!TextUtils.isEmpty(bean.getPonitUrl())) {
                    final String stepUrl = bean.getPonitUrl();
                    mImag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A login is demanded only when the type is non-empty and not "0".
                            // Type "0" or an empty type goes straight to bannerClick even without
                            // a login.
                            if (bean != null && !TextUtils.isEmpty(bean.getType()) && !"0".equals(bean.getType()) && WholeConfig.mLoginBean == null) {
                                CommonUtils.checkLogin(mContext);
                            } else {
                                bannerClick(stepUrl);
                            }
                        }
                    });
                }
            } else {
                mBannerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores empty targets. The exact value "KMSH" opens LingQuPosActivity, which needs a login.
     * Any other value is treated as a URL and opened in WebViewActivity titled with the app name.
     */
    public void bannerClick(String stepUrl) {
        if (!TextUtils.isEmpty(stepUrl)) {
            if (stepUrl.equals("KMSH")) {
                //领取POS页面
                if (WholeConfig.mLoginBean == null) {
                    CommonUtils.checkLogin(mContext);
                } else {
                    Intent in = new Intent(mContext, LingQuPosActivity.class);
                    mContext.startActivity(in);
                }
            } else {
                String title = mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name"));
                Intent in = new Intent(mContext, WebViewActivity.class);
                in.putExtra("TopTitle", title);
                in.putExtra("url", stepUrl);
                // Both extra types are passed as 0, alongside the title and URL that
                // WebViewActivity receives.
                in.putExtra("save_type", 0);
                in.putExtra("share_type", 0);
                mContext.startActivity(in);
            }
        }

    }

    /**
     * Only stops the banner loop. The thread notices on its next check, up to five seconds later,
     * after its current sleep ends.
     */
    public void onDestroy() {
        mIsRunning = false;
    }

    private void initBanner(List<Tab1BannerOutBean> data) {
        // The adapter receives the full list, and page 0 is shown first.
        BannerAdapter mAdapter = new BannerAdapter(mContext, data);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // A background thread advances the pager every five seconds. The page change is posted to
        // the UI thread, because views may only be touched there, which also needs mContext to be
        // an Activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the current page when the post runs, so a manual swipe is
                            // respected. For example, a swipe to page 2 makes the next tick show
                            // page 3.
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        }
                    });
                    // SystemClock.sleep does not end early on interrupt, so only mIsRunning going
                    // false ends the loop.
                    SystemClock.sleep(5000);
                }
            }
        }).start();
    }
}
