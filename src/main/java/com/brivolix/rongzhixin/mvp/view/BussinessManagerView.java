/*
 * Builds a screen with three tappable layouts and sends each tap to its own handler. Each handler
 * first checks the global login bean in WholeConfig.mLoginBean. If no one is logged in, the
 * handler calls CommonUtils.checkLogin. If the merchant's check state is not 2, it calls
 * CommonUtils.checkRealNanmeState. Otherwise it starts an activity that depends on fields of that
 * bean. obtainRootView must run before any tap, because it inflates the layout and registers this
 * object as the click listener.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brivolix.rongzhixin.activity.UpgradeHideActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.BusinessUplevelActivity;
import com.brivolix.rongzhixin.home.MerchantActivity;
import com.brivolix.rongzhixin.home.MerchantPayActivity;
import com.brivolix.rongzhixin.home.MyMerchantsActivity;
import com.brivolix.rongzhixin.home.QiaoMeiManagerRootActivity;
import com.brivolix.rongzhixin.home.view.MerchantEchoActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class BussinessManagerView extends BaseView implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View mView;

    public BussinessManagerView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        // The layout is looked up by name at runtime, and mView is kept so that initView can find
        // the clickable children inside it.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_bussinessmanager"), null);

        initView();

        initData();

        return mView;
    }

    private void initView() {
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "zhanggui_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "shangjia_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "daili_layout"), this);
    }

    private void initData() {

    }

    /**
     * 撬梅掌柜点击事件
     */
    private void qiaoMeiZhangGui() {
        // A logged-in user whose getMerchant() is null skips the check-state test and falls into
        // the final branch.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            LoginOutBean.BuesinessMerchantBean buesinessMerchantBean = null;
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
                buesinessMerchantBean = WholeConfig.mLoginBean.getBuesinessMerchantInfo();
            }
            // A merchant number counts as opened only if it is non-null and non-empty. An empty
            // string goes the same way as null, to the root activity.
            if (buesinessMerchantBean != null && buesinessMerchantBean.getMerchantNo() != null && buesinessMerchantBean.getMerchantNo().length() != 0) {//已经开过商户，进入商户回显


                // States 0, 3 and 5 open the echo page with pagetype "1". States 1 and 4 open it
                // without pagetype. Any other state is routed by IsRecharge instead. Both echo
                // calls pass the state and IsRecharge as strings, for example 3 becomes "3".
                if (buesinessMerchantBean.getCheckSate() == 0 || buesinessMerchantBean.getCheckSate() == 3
                        || buesinessMerchantBean.getCheckSate() == 5) {
                    mContext.startActivity(new Intent(mContext, MerchantEchoActivity.class)
                            .putExtra("loginInfo", WholeConfig.mLoginBean)
                            .putExtra("pagetype", "1")
                            .putExtra("CheckSate", buesinessMerchantBean.getCheckSate() + "")
                            .putExtra("IsRecharge", buesinessMerchantBean.getIsRecharge() + ""));
                } else if (buesinessMerchantBean.getCheckSate() == 1 || buesinessMerchantBean.getCheckSate() == 4) {
                    mContext.startActivity(new Intent(mContext, MerchantEchoActivity.class)
                            .putExtra("loginInfo", WholeConfig.mLoginBean)
                            .putExtra("CheckSate", buesinessMerchantBean.getCheckSate() + "")
                            .putExtra("IsRecharge", buesinessMerchantBean.getIsRecharge() + ""));//进入回显页面
                } else {
                    // An IsRecharge of 0 goes to the pay activity with the merchant number. Any
                    // other value goes to MerchantActivity, with the payment code passed under the
                    // key "url".
                    if (buesinessMerchantBean.getIsRecharge() == 0) {
                        mContext.startActivity(new Intent(mContext, MerchantPayActivity.class)
                                .putExtra("loginInfo", WholeConfig.mLoginBean)
                                .putExtra("merchantNo", buesinessMerchantBean.getMerchantNo())
                        );
                    } else {
                        mContext.startActivity(new Intent(mContext, MerchantActivity.class)
                                .putExtra("loginInfo", WholeConfig.mLoginBean)
                                .putExtra("url", buesinessMerchantBean.getPaymentCode())
                        );
                    }
                }

            } else {//还未开过商户
                mContext.startActivity(new Intent(mContext, QiaoMeiManagerRootActivity.class));
            }
        }
    }

    /**
     * 商家管理点击事件
     */
    private void bussiness() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            String MerchantNo = "";
            // MerchantNo starts as "" and is replaced only by a non-empty number, so the extra is
            // never null.
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                MerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
            }

            Intent mIntent = new Intent(mContext, MyMerchantsActivity.class);
            mIntent.putExtra("merchantNo", MerchantNo);
            mContext.startActivity(mIntent);

        }
    }

    /**
     * 我要代理点击事件
     */
    private void agend() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
            CommonUtils.checkRealNanmeState(mContext);
        } else {
            // The isEmpty test guards against null before equals. The match is exact and
            // case-sensitive, so "TRUE" or "1" opens UpgradeHideActivity instead.
            if (!TextUtils.isEmpty(WholeConfig.mShowUpdate) && WholeConfig.mShowUpdate.equals("true")) {
                mContext.startActivity(new Intent(mContext, BusinessUplevelActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, UpgradeHideActivity.class).putExtra("title", "我要代理"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name again on each tap and compared with the tapped view's id; any
        // id that is not one of the three is ignored.
        int id = view.getId();

        if (id == MResource.getIdByName(mContext, "id", "zhanggui_layout")) {
            qiaoMeiZhangGui();
        } else if (id == MResource.getIdByName(mContext, "id", "shangjia_layout")) {
            bussiness();
        } else if (id == MResource.getIdByName(mContext, "id", "daili_layout")) {
            agend();
        }
    }
}
