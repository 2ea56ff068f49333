/*
 * Hosts the main tabbed screen: it builds the layout, picks one of two four-page fragment sets
 * based on APPConfig.ISHIDE, and keeps the bottom tab bar's icons and colours in step with the
 * ViewPager page. On start it asks the presenter for an update check, user info, the latest notice
 * and manager login, and reacts to the results in the FirstContract.View callbacks. It also
 * manages a floating service window: it checks overlay permission per device, sends the user to
 * settings when the permission is missing, and shows or hides the window as tabs change.
 * setPresenter and seData must be called before obtainRootView, because initData uses both the
 * presenter and the activity's fragment manager.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.MyFrageStatePagerAdapter;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.activity.Apps;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.HttpsWebActivity;
import com.brivolix.rongzhixin.bean.LatestMessageOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.FenXiangFragment;
import com.brivolix.rongzhixin.fragment.InfoFragment;
import com.brivolix.rongzhixin.fragment.MainFragment;
import com.brivolix.rongzhixin.fragment.MineFragment;
import com.brivolix.rongzhixin.fragment.MineNewFragment;
import com.brivolix.rongzhixin.fragment.Tab1Fragment;
import com.brivolix.rongzhixin.fragment.TheOneFragment;
import com.brivolix.rongzhixin.fragment.TwoFragment;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.FirstContract;
import com.brivolix.rongzhixin.mvp.presenter.FirstPresenter;
import com.brivolix.rongzhixin.service.SuspensionWindowService;
import com.brivolix.rongzhixin.share.ShareFragment;
import com.brivolix.rongzhixin.utils.AppInnerDownLoder;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.brivolix.rongzhixin.utils.Utils;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.NoScrollowViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FirstView extends BaseView implements FirstContract.View, View.OnClickListener {
    private FirstPresenter mPresenter;
    private ImageView mImag1, mImag2, mImag3, mImag4;
    private TextView mTxt1, mTxt2, mTxt3, mTxt4;
    /**
     * Index (0 to 3) of the tab currently styled as selected; changeTab reads it to un-style the
     * previous tab, so callers update it only after calling changeTab.
     */
    private int mOldPosition = 0;
    private MainFragment mOneFragment;
    private TwoFragment mTwoFragment;
    private TheOneFragment mFragment1;
    private FenXiangFragment mFragment2;
    private ShareFragment mFragment2Gone;
    private InfoFragment mFragment3;
    private MineNewFragment mFragment4;
    private Tab1Fragment mFragment5;
    private MineFragment mFragment6;
    /**
     * Pages in tab order: list index N is the page shown for tab N, so the order here must match
     * the four tab buttons.
     */
    private List<Fragment> mFragmentList;
    private NoScrollowViewPager mViewPager;
    private int mType = 0;// 要切换到的标签页
    /**
     * Supplies the fragment manager for the pager adapter; set through seData, and null until
     * then.
     */
    private FirstActivity mActivity;
    /**
     * Overlay-permission dialog, built lazily by requestPermision and then kept, so later calls
     * while it is set do not rebuild it.
     */
    private Dialog mDialog;
    private LayoutInflater mInflater;
    /**
     * Fifth tab button, which opens a web page instead of switching pages; hidden when
     * IsShowShoppingMall is "0" or when ISHIDE is set.
     */
    private LinearLayout mPart5;
    private View mView;

    public FirstView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Must run before obtainRootView, since initData calls the presenter straight away.
     */
    public void setPresenter(FirstPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Inflates the layout by resource name, then binds views before initData, which needs the
     * views, pager and fifth tab to already be found.
     */
    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_first"), null);
        initView();
        initData();
        return mView;
    }

    /**
     * Must be called before obtainRootView, because initData reads mActivity's support fragment
     * manager for the pager adapter.
     */
    public void seData(FirstActivity Activity) {
        this.mActivity = Activity;
    }

    /**
     * Looks up every view by resource name through MResource and sends all five tab clicks to this
     * class's onClick.
     */
    private void initView() {
        mViewPager = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "viewpager"));
        mImag1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_1"));
        mImag2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_2"));
        mImag3 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_3"));
        mImag4 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_4"));
        mTxt1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_1"));
        mTxt2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_2"));
        mTxt3 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_3"));
        mTxt4 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "txt_4"));
        mPart5 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "part_5"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "part_1"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "part_2"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "part_3"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "part_4"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "part_5"), this);

    }

    /**
     * Runs the start-up requests and builds the pager; the tab passed in the launching intent's
     * "type" extra is selected at the end.
     */
    private void initData() {
        if (!TextUtils.isEmpty(WholeConfig.IsShowShoppingMall) && WholeConfig.IsShowShoppingMall.equals("0")) {
            mPart5.setVisibility(View.GONE);
        } else {
            mPart5.setVisibility(View.VISIBLE);
        }

        // The update check result arrives in refreshCheckVersionSuccess, which may show the update
        // dialog.
        mPresenter.checkUpdate();
        mType = ((Activity) mContext).getIntent().getIntExtra("type", 0);
        String userId = "";
        // User info is fetched when there is no cached login, it has not been fetched yet, or the
        // login flag is set; otherwise the cached bean is kept.
        if (WholeConfig.mLoginBean == null || !WholeConfig.mHasGet || WholeConfig.mIsLoginIn) {

            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                if (!TextUtils.isEmpty(merchantBean.getMerchantNo())) {
                    userId = merchantBean.getMerchantNo();
                }
            }
            // Falls back to the merchant number saved under "mchtNo" in the "main" preferences
            // when the cached merchant has none.
            if (TextUtils.isEmpty(userId)) {
                userId = SharedPreferencesUtil.getShareFlag(mContext, "main", "mchtNo");

            }

            if (!TextUtils.isEmpty(userId)) {
                mPresenter.getUserInfo(userId);
            }
        }

        // Covers the case where the branch above was skipped and userId is still empty, so the
        // notice request can still use the saved merchant number.
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreferencesUtil.getShareFlag(mContext, "main", "mchtNo");
        }

        // The notice is only requested in the non-ISHIDE layout; its result is handled in
        // getNewMessageSuccess.
        if (!APPConfig.ISHIDE) {
            if (!TextUtils.isEmpty(userId)) {
                LatestMessageOnBean latestMessageList = new LatestMessageOnBean(0, APPConfig.AgentID, userId);
                mPresenter.getNewMessage(latestMessageList);

            }
        }


        // The manager login runs only for merchants with isSupport equal to 1 and a phone number;
        // the result is stored by loginMangerSuccess.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getIsSupport() == 1) {
            if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                mPresenter.loginManger(WholeConfig.mLoginBean.getMerchant().getPhoneNumber(), mContext.getResources().getString(MResource.getIdByName(mContext, "string", "GuanJiaAgendId")));
            }
        }


        mFragmentList = new ArrayList<>();
        if (!APPConfig.ISHIDE) {
            mOneFragment = new MainFragment();
            mTwoFragment = new TwoFragment();

            mFragment2 = new FenXiangFragment();

            mFragment4 = new MineNewFragment();

            // Non-ISHIDE set: pages 0 to 3 are MainFragment, TwoFragment, FenXiangFragment and
            // MineNewFragment.
            mFragmentList.add(mOneFragment);
            mFragmentList.add(mTwoFragment);

            mFragmentList.add(mFragment2);

            mFragmentList.add(mFragment4);
            mPart5.setVisibility("0".equals(WholeConfig.IsShowShoppingMall) ? View.GONE : View.VISIBLE);
        } else {
            // ISHIDE set: pages are Tab1Fragment, ShareFragment, InfoFragment and MineNewFragment,
            // and the fifth tab is always hidden.
            mFragment5 = new Tab1Fragment();
            mFragment2Gone = new ShareFragment();

            mFragment3 = new InfoFragment();

            mFragment4 = new MineNewFragment();

            mFragmentList.add(mFragment5);
            mFragmentList.add(mFragment2Gone);
            mFragmentList.add(mFragment3);
            mFragmentList.add(mFragment4);
            mPart5.setVisibility(View.GONE);
            // In this layout the third tab's label is changed to show the InfoFragment page's
            // title.
            mTxt3.setText("消息");
        }

        // Swiping is turned off, so pages change only through changeTab.
        mViewPager.setNoScroll(true);
        // A limit of 4 keeps the neighbours of any of the four pages alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(mActivity.getSupportFragmentManager(), mContext, mFragmentList));

        // Shows the requested page; an index outside 0 to 3 is handled by the pager, not checked
        // here.
        mViewPager.setCurrentItem(mType);
        // Tab 0 needs no restyle, since mOldPosition already starts at 0; for other tabs,
        // changeTab highlights the new tab and greys tab 0.
        if (mType != 0) {
            changeTab(mType);
            mOldPosition = mType;
        }


    }


    /**
     * Called for a new intent to this screen: switches to the tab in its "type" extra (default 0)
     * and then refreshes user info from the saved merchant number.
     */
    public void onNewIntent(Intent intent) {
        mType = intent.getIntExtra("type", 0);
        if (mOldPosition != mType) {
            changeTab(mType);
            mOldPosition = mType;
        }
// 刷新一下用户信息
        String userID = SharedPreferencesUtil.getShareFlag(mContext, "main", "mchtNo");
        if (!TextUtils.isEmpty(userID)) {
            mPresenter.getUserInfo(userID);
        }

    }


    /**
     * The floating window is only used in the non-ISHIDE layout.
     */
    public void onResume() {
        if (!APPConfig.ISHIDE) {
            showXunFuKuang();
        }

    }

    /**
     * 显示浮窗
     */
    private void showXunFuKuang() {
        // Acts only while the floating window is not shown and the URL stored under key "0931" is
        // non-empty; the permission check in hide runs before the service is asked to show.
        if (!WholeConfig.IsServiceShow && !TextUtils.isEmpty(CommonUtils.getUrls(mContext, "0931"))) {
            hide();
            if (SuspensionWindowService.instance() != null) {
                SuspensionWindowService.instance().showSelfService();
            }
        }
    }

    /**
     * Checks overlay permission: on two listed manufacturers through the app-op check, on API 23
     * and above through Settings.canDrawOverlays, and below 23 with no check. With permission it
     * calls App.hideWay; without it, it asks the user.
     */
    private void hide() {
        // Build.MANUFACTURER is compared by exact string, so a different spelling or case falls to
        // the API-level branch.
        if ("Xiaomi".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {
            if (isFloatWindowOpAllowed(mContext)) {
                if (App.getInstance() != null) {
                    App.getInstance().hideWay();
                }
            } else {
                requestPermision();
            }

        } else {
            if (Build.VERSION.SDK_INT >= 23) {//判断应用是否拥有悬浮窗权限，如果没有就引导用户开启
                if (!Settings.canDrawOverlays(mContext)) {
                    requestPermision();

                } else {
                    if (App.getInstance() != null) {
                        App.getInstance().hideWay();
                    }
                }
            } else {
                if (App.getInstance() != null) {
                    App.getInstance().hideWay();
                }
            }
        }
    }

    /**
     * Builds the "enable overlay permission" dialog on the shared notice layout, with cancel
     * dismissing it and confirm opening a settings screen.
     */
    private void requestPermision() {
        if (mDialog == null) {
            View dialogView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_login_notice"), null);
            TextView cotent = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "cotent"));
            TextView sure = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "sure"));

            TextView title = ViewHelper.findView(dialogView, MResource.getIdByName(mContext, "id", "title"));
            cotent.setText("您还未开启悬浮框权限，是否前往开启？");
            sure.setText("立即前往");
            title.setText("提醒");
            // The two false flags are passed to DialogUtils as they stand; their effect is defined
            // there.
            mDialog = DialogUtils.showDialogNoTitle(mContext, dialogView, false, false);
            mDialog.findViewById(MResource.getIdByName(mContext, "id", "cancle")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.findViewById(MResource.getIdByName(mContext, "id", "sure")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // On the listed manufacturers a vendor permission editor is tried first, with
                    // request code 11.
                    if ("Xiaomi".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {
                        try {
                            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            localIntent.putExtra("extra_pkgname", mContext.getPackageName());
                            ((Activity) mContext).startActivityForResult(localIntent, 11);
                        } catch (ActivityNotFoundException e) {
                            // If the vendor screen does not exist, the standard app-details
                            // settings page for this package opens instead, also with code 11.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            ((Activity) mContext).startActivityForResult(intent, 11);
                        }
                    } else {
                        // Other devices open the system overlay-permission screen with code 12;
                        // onActivityResult here handles only code 10001, so codes 11 and 12 get no
                        // handling in this class.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        ((Activity) mContext).startActivityForResult(intent, 12);
                    }
                }
            });

        }
    }


    /**
     * Reports whether the app may draw over other apps, for callers running on the listed
     * manufacturers.
     */
    @TargetApi(19)
    public static boolean isFloatWindowOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24 /* AppOpsManager.OP_SYSTEM_ALERT_WINDOW */);
        } else {
            // Below KitKat, the answer comes from a bit in the application info flags instead of
            // the app-op service.
            return ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27);
        }
    }

    /**
     * Asks AppOpsManager, through reflection, whether the given op is allowed for this package;
     * true only when the result is MODE_ALLOWED.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(19)
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class c = Class.forName(manager.getClass().getName());
                Class[] arg = new Class[3];
                arg[0] = int.class;
                arg[1] = int.class;
                arg[2] = String.class;
                // Looks up the hidden checkOp(int, int, String) method by its exact signature, so
                // a device without it throws and ends up returning false.
                Method method = manager.getClass().getDeclaredMethod("checkOp", arg);
                // Binder.getCallingUid is used as the uid; outside a binder call this is the app's
                // own uid.
                Object r = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                int result = (Integer) r;
                return result == AppOpsManager.MODE_ALLOWED;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached below API 19 or after any reflection failure, so such cases count as "not
        // allowed" and lead to the permission dialog.
        return false;
    }


    /**
     * Highlights tab flag (icon and orange text), moves the pager to it, then greys the tab in
     * mOldPosition. Example: mOldPosition 0 and flag 2 gives tab 3 highlighted, page 2 shown and
     * tab 1 greyed. With flag equal to mOldPosition the tab ends up grey, which is why every
     * caller checks for a change first.
     */
    public void changeTab(int flag) {
        if (flag == 0) {
            mImag1.setImageResource(MResource.getIdByName(mContext, "drawable", "home_blue"));
            mTxt1.setTextColor(Color.parseColor("#FF9F00"));
            mViewPager.setCurrentItem(0);
        } else if (flag == 1) {
            mImag2.setImageResource(MResource.getIdByName(mContext, "drawable", "share_blue"));
            mTxt2.setTextColor(Color.parseColor("#FF9F00"));
            mViewPager.setCurrentItem(1);
        } else if (flag == 2) {
            mImag3.setImageResource(MResource.getIdByName(mContext, "drawable", "trans_blue"));
            mTxt3.setTextColor(Color.parseColor("#FF9F00"));
            mViewPager.setCurrentItem(2);
        } else if (flag == 3) {
            mImag4.setImageResource(MResource.getIdByName(mContext, "drawable", "mine_blue"));
            mTxt4.setTextColor(Color.parseColor("#FF9F00"));
            mViewPager.setCurrentItem(3);
        }

        // 把上一个标签恢复为未选中的样式
        if (mOldPosition == 0) {
            mImag1.setImageResource(MResource.getIdByName(mContext, "drawable", "home"));
            mTxt1.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "colorGray")));
        } else if (mOldPosition == 1) {
            mImag2.setImageResource(MResource.getIdByName(mContext, "drawable", "share"));
            mTxt2.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "colorGray")));
        } else if (mOldPosition == 2) {
            mImag3.setImageResource(MResource.getIdByName(mContext, "drawable", "trans"));
            mTxt3.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "colorGray")));
        } else if (mOldPosition == 3) {
            mImag4.setImageResource(MResource.getIdByName(mContext, "drawable", "mine"));
            mTxt4.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "colorGray")));
        }


    }

    /**
     * Tab 0 shows the floating window; tabs 1 to 3 hide it. Clicking the tab already selected does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        // 切换标签并显示或隐藏浮窗
        if (v.getId() == MResource.getIdByName(mContext, "id", "part_1")) {
            if (mOldPosition != 0) {
                changeTab(0);
                mOldPosition = 0;
                // Only asks the service when the window is not already shown, based on the shared
                // IsServiceShow flag.
                if (!WholeConfig.IsServiceShow && SuspensionWindowService.instance() != null) {
                    SuspensionWindowService.instance().showSelfService();

                }
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "part_2")) {
            if (mOldPosition != 1) {
                changeTab(1);
                mOldPosition = 1;
                if (WholeConfig.IsServiceShow && SuspensionWindowService.instance() != null) {
                    SuspensionWindowService.instance().hideSelfService();
                }
            }

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "part_3")) {
            if (mOldPosition != 2) {
                changeTab(2);
                mOldPosition = 2;
                if (WholeConfig.IsServiceShow && SuspensionWindowService.instance() != null) {
                    SuspensionWindowService.instance().hideSelfService();
                }
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "part_4")) {
            if (mOldPosition != 3) {
                changeTab(3);
                mOldPosition = 3;
                if (WholeConfig.IsServiceShow && SuspensionWindowService.instance() != null) {
                    SuspensionWindowService.instance().hideSelfService();
                }
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "part_5")) {
            // 跳转到外网地址
            if (Utils.isFastClick()) {

                // Builds the appData query value. If it stays empty (after an encryption failure),
                // the page is still opened with an empty appData.
                String appdata = "";
                // Logged-out users send only a plain URL-encoded JSON with the merchant field.
                if (WholeConfig.mLoginBean == null) {
                    Map<String, String> showJson = new HashMap<>();
                    showJson.put("pMerchantno", "YOUR_MERCHANT_NUMBER");
                    JSONObject jsonObject = new JSONObject(showJson);
                    appdata = CommonUtils.encodeUrl(jsonObject.toString());

                } else {
                    String pName = "";
                    String pPhoneNumber = "";
                    if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                            pName = WholeConfig.mLoginBean.getMerchant().getName();
                        }
                        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                            pPhoneNumber = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                        }
                    }

                    // Missing name or phone are sent as empty strings, not left out.
                    Map<String, String> showJson = new HashMap<>();
                    showJson.put("pName", pName);
                    showJson.put("pPhoneNumber", pPhoneNumber);
                    showJson.put("pAgentNumber", "YOUR_AGENT_NUMBER");
                    JSONObject jsonObject = new JSONObject(showJson);
                    try {
                        // The inner JSON is AES-encrypted, then wrapped in an outer JSON under
                        // pRequestInfo next to the agent number, and the whole thing is
                        // URL-encoded.
                        String app = EncryptionHelper.aesEncrypt(jsonObject.toString(), "YOUR_AES_KEY");
                        Map<String, String> showonload = new HashMap<>();
                        showonload.put("pRequestInfo", app);
                        showonload.put("pAgentNumber", "YOUR_AGENT_NUMBER");
                        JSONObject jsonObjectload = new JSONObject(showonload);

                        appdata = CommonUtils.encodeUrl(jsonObjectload.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // appData is added after the hash fragment, so it reaches the web page's
                // client-side router and is not sent to the server in the request path.
                String url = "https://mall.example/#/home/?appData=" + appdata;

                // The page opens in the in-app web activity through its "url" extra.
                mContext.startActivity(new Intent(mContext, HttpsWebActivity.class).putExtra("url", url));
            }
        }
    }


    /**
     * Stores the fetched user as the shared login bean, then refreshes the main and mine views if
     * their singletons currently exist.
     */
    @Override
    public void getUserInfoSuccess(LoginOutBean.UserData data) {
        WholeConfig.mLoginBean = data;
        NewMainView instance = NewMainView.getInstance();
        if (instance != null) {
            instance.refreshData();
        }
        MineNewView instanceMineNewView = MineNewView.getInstance();
        if (instanceMineNewView != null) {
            instanceMineNewView.refreshData();
        }
    }

    @Override
    public void getNoReadMessageSuccess(String data) {

    }

    @Override
    public void getNewMessageSuccess(String noticeId, String MessContent) {
        // 如果当前 noticeId 不为空 并且 缓存中的 noticeId 一样 就不再弹框


        SharedPreferences pic = mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
        // The last notice id that was shown is kept in the "main" preferences and defaults to an
        // empty string.
        String newAlertNoticeId = pic.getString("newAlertNoticeId", "");
        SharedPreferences.Editor edit = pic.edit();


        // A notice is shown only when its id is non-empty and differs from the stored one.
        // Example: stored "7", incoming "7" gives no dialog; incoming "8" shows it and stores "8".
        if (!TextUtils.isEmpty(noticeId) && newAlertNoticeId != null && !noticeId.equals(newAlertNoticeId)) {
            AlertDialog.Builder alerBuilder = new AlertDialog.Builder(mContext, 3);
            alerBuilder.setTitle("提示");
            alerBuilder.setMessage(MessContent);
            alerBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alerBuilder.show();
            // commit writes the id at once, so the same notice is not shown again on the next
            // start.
            edit.putString("newAlertNoticeId", noticeId);
            edit.commit();
        }

    }






    /**
     * Forwards the update-check result straight to updateApp.
     */
    @Override
    public void refreshCheckVersionSuccess(String updateContent, String updateType, String newVersionCode, String updateUrl) {
        updateApp(updateContent,updateType,newVersionCode,updateUrl);
    }




    /**
     * Keeps the raw manager-login response in shared config for other screens.
     */
    @Override
    public void loginMangerSuccess(String data) {

        WholeConfig.mManagerInfo = data;
    }

    /**
     * Shows the update dialog when the installed version name differs from the server's and the
     * type is "1" or "2"; any difference counts, with no ordering compare.
     */
    private void updateApp(String updateContent,String updateType,String newVersionCode,String updateUrl){
        String currVersion = AppUtils.getVersionName(mContext);
        if (!TextUtils.isEmpty(currVersion)
                && !TextUtils.isEmpty(newVersionCode)
                && !currVersion.equals(newVersionCode)
                && !TextUtils.isEmpty(updateType)
                && ("1".equals(updateType) || "2".equals(updateType))) {// 1：强更 2：非强更
            // 去更新
            final Dialog dialog = DialogUtils.showDialogNoTitle(mContext, MResource.getIdByName(mContext, "layout", "dialog_login_notice"), false);
            // The dialog cannot be dismissed by back or by touching outside, so the user must use
            // its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final TextView sure = dialog.findViewById(MResource.getIdByName(mContext, "id", "sure"));
            final TextView cancle = dialog.findViewById(MResource.getIdByName(mContext, "id", "cancle"));
            final TextView cotent = dialog.findViewById(MResource.getIdByName(mContext, "id", "cotent"));
            View line = dialog.findViewById(MResource.getIdByName(mContext, "id", "line"));
            cotent.setGravity(Gravity.LEFT);
            if (!TextUtils.isEmpty(updateContent)) {
                cotent.setText(updateContent);
            } else {
                cotent.setText("发现新版本，是否更新？");
            }

            // For type "1" both the cancel button and its divider are hidden, leaving only the
            // update button.
            if ("1".equals(updateType)) {// 1：强更 2：非强更
                line.setVisibility(View.GONE);
                cancle.setVisibility(View.GONE);
            }
            final String finalUpdateUrl = updateUrl;
            final String finalUpdateType = updateType;
            sure.setText("立即更新");
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Cancelling a type "1" update closes the app through Apps.exit.
                    if ("1".equals(finalUpdateType)) {// 1：强更 2：非强更
                        Apps.getInstance().exit();
                    }
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty update URL only shows a toast, and the dialog stays open.
                    if (TextUtils.isEmpty(finalUpdateUrl)) {
                        showToast("获取更新地址失败，请稍后重试");
                    } else {
                        // Without storage write permission it only requests it (code 3) and
                        // returns; the user has to tap again after granting it.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            // Both update types take the same download path; the button changes to
                            // "retry" so a new tap starts another download.
                            if ("1".equals(finalUpdateType)) {// 1：强更 2：非强更
                                cotent.setText("安装包下载中...");
                                sure.setText("点击重试");
                                // Download request code 10001 is the one onActivityResult checks
                                // after the install-permission screen.
                                AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl,
                                        mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")),
                                        10001);
                            } else  if ("2".equals(finalUpdateType)) {// 1：强更 2：非强更
                                cotent.setText("安装包下载中...");
                                sure.setText("点击重试");
                                AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl,
                                        mContext.getResources().getString(MResource.getIdByName(mContext, "string", "app_name")),
                                        10001);

                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Must be forwarded from the activity. For code 10001, RESULT_OK continues the install through
     * AppInnerDownLoder; any other result shows a toast asking the user to enable installing from
     * unknown sources.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                AppInnerDownLoder.onActivityResult(mContext);
            } else {
                ToastUtils.showToast(mContext,
                        "未打开'安装未知来源'开关,无法安装,请打开后重试");
            }
        }
    }
}
