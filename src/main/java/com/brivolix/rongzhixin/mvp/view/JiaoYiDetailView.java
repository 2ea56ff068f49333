/*
 * Fills a payment detail screen from the MyBillOutBean.Item stored in the hosting Activity's
 * intent under "Trans", adding the merchant name and phone from the login bean. The pay-type code
 * picks an icon, and the order state picks the status text. onBackPressed and a click on the image
 * view both call checkMain, which reports whether this screen is alone in its task; when it is,
 * they start FirstActivity, and the click also finishes the Activity. mContext must be an Activity
 * throughout.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.bean.MyBillOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.List;

@SuppressLint("WrongConstant")
public class JiaoYiDetailView extends BaseView implements View.OnClickListener{

    private LayoutInflater mInflater;
    private View mView;
    private TextView mJyMoney;
    private TextView mJyName;
    private TextView mJyPhone;
    private TextView mJyFS;
    private TextView mJyTime;
    private TextView mJyNo;
    private TextView mJyState;
    private TextView mZfState;
    private ImageView mIcon;

    public JiaoYiDetailView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(R.layout.activity_jiaoyi_detail, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mJyMoney = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_money"));
        mJyName = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_name"));
        mJyPhone = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_phone"));
        mJyFS = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_fs"));
        mJyTime = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_time"));
        mJyNo = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_No"));
        mJyState = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "jy_zt"));
        mZfState = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "zfState"));
        mIcon = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "icon"));

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "image"), this);
    }

    private void initData() {
        // The item must be stored under the "Trans" key as a serializable extra; every field shown
        // below is read from it.
        MyBillOutBean.Item trans = (MyBillOutBean.Item)((Activity)mContext).getIntent().getSerializableExtra("Trans");

        // Both default to empty, so the text views are cleared when there is no merchant or no
        // value.
        String Name = "";
        String MchPhoneNo = "";

        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
                    Name = WholeConfig.mLoginBean.getMerchant().getName();
                }
                if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getPhoneNumber())) {
                    MchPhoneNo = WholeConfig.mLoginBean.getMerchant().getPhoneNumber();
                }
            }
        }

        // The amount is parsed to a Double and shown with two decimals, so 12.5 is shown as 12.50.
        mJyMoney.setText(String.format("%.2f", Double.valueOf(trans.getTransMoney())));
        mJyName.setText(Name);
        mJyPhone.setText(MchPhoneNo);
        mJyFS.setText(trans.getTypeName());
        if (!TextUtils.isEmpty(trans.getPayTime())){
            mJyTime.setText("" + trans.getPayTime());
        }else {
            mJyTime.setText("");
        }

        // Two codes are matched against string resources and four against literals. K0 and Y0
        // share one icon, and any other code leaves the layout's default image.
        String type = trans.getType();

        if (type.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx_Z0")))){
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_wx_color"));
        } else if (type.equals(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_zfb_AO")))){
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_zfb_color"));
        } else if (type.equals("K0")){ // 快捷卡
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_kj_color"));
        } else if (type.equals("J0")){ // 京东
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_jd_color"));
        } else if (type.equals("Q0")){ // QQ
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_qq_color"));
        } else if (type.equals("Y0")){
            mIcon.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_kj_color"));
        }

        mJyNo.setText(trans.getOrderNo());

        // Only state 00000 shows success in both labels; every other state shows the in-progress
        // text.
        if(trans.getOrderState().equals("00000")){
            mZfState.setText("支付成功");
            mJyState.setText("支付成功");
        } else {
            mZfState.setText("支付中");
            mJyState.setText("支付中");
        }
    }

    /**
     * Starts FirstActivity only when checkMain finds this screen alone in its task; this method
     * does not finish the Activity itself.
     */
    public void onBackPressed() {
        if(checkMain()){
            mContext.startActivity(new Intent(mContext, FirstActivity.class));
        }
    }

    /**
     * Reads the top task through getRunningTasks(1). It returns true only when that task's top and
     * base activity are the same class and that class is JiaoYiDetailActivity, meaning nothing
     * sits beneath this screen, so the callers start FirstActivity to have a screen to return to.
     */
    public boolean checkMain(){

        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        String mActivityName = runningTasks.get(0).topActivity.getClassName();
        runningTasks.get(0).describeContents();
        String baseName = runningTasks.get(0).baseActivity.getClassName();
        if(baseName.equals(mActivityName)) {
            String activity = "com.brivolix.rongzhixin.activity.JiaoYiDetailActivity";
            if (mActivityName.equals(activity)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The click always finishes this Activity, after first starting FirstActivity when
        // checkMain returns true.
        if (i == MResource.getIdByName(mContext, "id", "image")) {
            if(checkMain()){
                mContext.startActivity(new Intent(mContext, FirstActivity.class));
            }
            ((Activity) mContext).finish();
        }
    }

}
