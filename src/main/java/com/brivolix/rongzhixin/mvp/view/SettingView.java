/*
 * Drives the settings screen. It shows the app version, keeps the voice toggle in shared
 * preferences, opens the help and about pages in RWebActivity, and starts a version check or
 * password change once the user is logged in. It also logs the user out by clearing the global
 * login bean, the push alias and stored credentials. The presenter answers the version check
 * through refreshCheckVersionSuccess, which shows an update dialog. That dialog's confirm button
 * starts a download with request code 10001, and the result returns through onActivityResult.
 * setmPresenter must be called before a logged-in user taps the version-check row.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.brivolix.rongzhixin.Other.view.ModifyPwdActivity;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.Apps;
import com.brivolix.rongzhixin.activity.LoginActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.SettingContract;
import com.brivolix.rongzhixin.mvp.presenter.SettingPresenter;
import com.brivolix.rongzhixin.share.RWebActivity;
import com.brivolix.rongzhixin.utils.AppInnerDownLoder;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.SharePreUtil;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class SettingView extends BaseView implements SettingContract.View, View.OnClickListener {

    private LayoutInflater mInflater;
    private View inflate;
    private ToggleButton togBtn;
    private RelativeLayout mUseHelp;
    private RelativeLayout mAboutUs;
    private TextView mAppVersion;
    /**
     * Stays null until setmPresenter is called. It is only used for the version check.
     */
    private SettingPresenter mPresenter;

    public SettingView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public void setmPresenter(SettingPresenter Presenter) {
        mPresenter = Presenter;
    }

    @Override
    public View obtainRootView() {
        // The layout is referenced through R directly, while view ids are fetched by name through
        // MResource.
        inflate = mInflater.inflate(R.layout.activity_setting, null);
        initView();
        initData();
        return inflate;
    }

    private void initView() {
        togBtn = (ToggleButton) ViewHelper.findView(inflate, MResource.getIdByName(mContext, "id", "togbtn"));
        mUseHelp = (RelativeLayout) ViewHelper.findView(inflate,
                MResource.getIdByName(mContext, "id", "layout_main_help"));
        mAboutUs = (RelativeLayout) ViewHelper.findView(inflate,
                MResource.getIdByName(mContext, "id", "layout_main_about"));
        mAppVersion = (TextView) ViewHelper
                .findView(inflate, MResource.getIdByName(mContext, "id", "app_version"));
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "layout_main_help"), this); // 帮助
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "layout_main_yy"), this); // 语音
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "layout_main_about"), this); // 关于
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "layout_main_chack"), this); // 版本检测
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "login_exit"), this); // 退出登录
        ViewHelper.setOnClickListener(inflate, MResource.getIdByName(mContext, "id", "change_pwd_layout"), this); // 修改密码
        // Must run after the rows are found, because hideView changes the visibility of mAboutUs
        // and mUseHelp.
        hideView();
    }

    private void hideView() {
        if (APPConfig.ISHIDE) {
            mAboutUs.setVisibility(View.GONE);
            mUseHelp.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mAppVersion.setText("当前版本: " + AppUtils.getVersionName(mContext));

        // The toggle's starting state is set before the listener is attached, so this setChecked
        // call does not write a preference.
        if (WholeConfig.mVoiceOpen) {
            togBtn.setChecked(true);
        } else {
            togBtn.setChecked(false);
        }
        togBtn.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stores the state as the string "yes" or "no" under "Yuyin_State".
                    // WholeConfig.mVoiceOpen is not changed here.
                    SharedPreferencesUtil.setShare(mContext, "Yuyin_State", "yes");
                } else {
                    SharedPreferencesUtil.setShare(mContext, "Yuyin_State", "no");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == MResource.getIdByName(mContext, "id", "layout_main_help")) {
            // Most branches compare the clicked id against ids fetched by name. The password row
            // instead compares against R.id.change_pwd_layout.
            mContext.startActivity(new Intent(mContext, RWebActivity.class).putExtra("url", UrlConfig.help)
                    .putExtra("title",
                            mContext.getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_help")))
                    .putExtra("type", 3));

        } else if (i == MResource.getIdByName(mContext, "id", "layout_main_yy")) {

        } else if(i == MResource.getIdByName(mContext, "id", "layout_main_about")) {
            mContext.startActivity(new Intent(mContext, RWebActivity.class).putExtra("url", UrlConfig.about)
                    .putExtra("title", "关于我们").putExtra("type", 3));
        } else if(i == MResource.getIdByName(mContext, "id", "layout_main_chack")) {
            // If no one is logged in, CommonUtils.checkLogin handles the tap. Otherwise the
            // presenter checks for an update, and the answer arrives in
            // refreshCheckVersionSuccess.
            if (WholeConfig.mLoginBean == null)
            {
                CommonUtils.checkLogin(mContext);
            }
            else
            {
                mPresenter.checkUpdate();
            }
        } else if(i == MResource.getIdByName(mContext, "id", "login_exit")) {
            exit();
        }
        else if(i == R.id.change_pwd_layout)
        {
            if (WholeConfig.mLoginBean == null)
            {
                CommonUtils.checkLogin(mContext);
            }
            else
            {
                //获取手机号
                String phone = "";

                // If the login has no merchant, the phone extra is sent as "".
                if (WholeConfig.mLoginBean.getMerchant() != null)
                {
                    phone = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                }

                mContext.startActivity(new Intent(mContext, ModifyPwdActivity.class).putExtra("phone",phone));
            }
        }
    }

    private void exit() {
        // The global login bean and the push alias are cleared first, so anything that runs next
        // sees a logged-out state.
        WholeConfig.mLoginBean = null;
        JPushInterface.setAlias(mContext, null, null);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        SharedPreferences share = mContext.getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        boolean isRemember = share.getBoolean("isRemember", false);
        // The password is kept only when "isRemember" is true. The merchant number, merchant name
        // and ID are removed in every case.
        if (!isRemember) {
            edit.remove("pwd");
        }
        edit.remove("mchtNo");
        edit.remove("mchtName");
        edit.remove("ID");
        // commit writes synchronously, so the preferences are saved before the token is blanked
        // and the activity finishes.
        edit.commit();
        SharePreUtil.saveStringData(mContext, "token", "");
        ((Activity) mContext).finish();
    }

    @Override
    public void refreshCheckVersionSuccess(String UpdateContent, String UpdateType, String VersionNumber, String UpdateUrl) {

        String versionName = AppUtils.getVersionName(mContext);
        // Any difference between the two version strings counts as an update, not only a higher
        // server version. For example, local "1.0.2" against server "1.0.3" with type "2" shows
        // the dialog. Equal versions, or a type other than "1" or "2", show nothing.
        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(VersionNumber) && !versionName.equals(VersionNumber) && !TextUtils.isEmpty(UpdateType) &&
                ("1".equals(UpdateType) || "2".equals(UpdateType))) {
            final Dialog dialog = DialogUtils.showDialogNoTitle(mContext, MResource.getIdByName(mContext, "layout",
                    "dialog_login_notice"), false);
            TextView sure = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id",
                    "sure"));
            TextView cancle = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id",
                    "cancle"));
            TextView cotent = (TextView) dialog.findViewById(MResource.getIdByName(mContext, "id", "cotent"));
            if (!TextUtils.isEmpty(UpdateContent)) {
                cotent.setText(UpdateContent);
            } else {
                cotent.setText("发现新版本，是否更新？");
            }
            final String finalUpdateUrl = UpdateUrl;
            final String finalUpdateType = UpdateType;
            sure.setText("立即更新");
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Type "1" exits the whole app through Apps when the user declines. Type "2"
                    // only closes the dialog.
                    if ("1".equals(finalUpdateType)) {
                        Apps.getInstance().exit();
                    }
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(finalUpdateUrl)) {
                        showToast("获取更新地址失败，请稍后重试");
                        return;
                    } else {
                        // Without storage permission this requests it with code 3 and returns
                        // without downloading. The download starts only on a later tap made while
                        // the permission is held.
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                            return;
                        }
                        // Both update types run the same download with request code 10001, and the
                        // button is relabelled so the user can tap again to retry.
                        if ("1".equals(finalUpdateType)) {
                            cotent.setText("安装包下载中...");
                            sure.setText("点击重试");
                            AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl, mContext.getResources().getString(MResource.getIdByName(mContext, "string",
                                    "app_name")),10001);

                        } else if ("2".equals(finalUpdateType)) {
                            cotent.setText("安装包下载中...");
                            sure.setText("点击重试");
                            AppInnerDownLoder.downLoadApk(mContext, finalUpdateUrl, mContext.getResources().getString(MResource.getIdByName(mContext, "string",
                                    "app_name")),10001);
                        }
                    }

                }
            });
        }
    }

    /**
     * This method is not an override, so it only runs when the hosting activity forwards results
     * to it. Request code 10001 matches the one passed to downLoadApk. RESULT_OK hands off to
     * AppInnerDownLoder, and any other result shows a toast asking the user to enable the
     * unknown-sources setting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                AppInnerDownLoder.onActivityResult(mContext);
            } else {
                ToastUtils.showToast(mContext, "未打开'安装未知来源'开关,无法安装,请打开后重试");
            }
        }
    }
}
