/*
 * Builds the quick-payment entry screen: it fills the payee name, ID number, phone and bank card
 * fields from the logged-in merchant and from values cached per ID number, then checks them when
 * submit is tapped. The constructor casts the context to the hosting activity, so the view only
 * works inside that activity. obtainRootView inflates the layout, looks up the views and only then
 * loads data, because initData writes into those views. A valid submit caches phone and card under
 * the ID number, then requests any runtime permissions not yet granted, using request code 111.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.KuaiJieActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.KuaiJieContract;
import com.brivolix.rongzhixin.mvp.presenter.KuaiJiePresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class KuaiJieView extends BaseView implements KuaiJieContract.View, View.OnClickListener {

    private KuaiJieActivity mActvity;
    private View mView;

    private LayoutInflater mInflater;
    private KuaiJiePresenter mPresenter;


    private TextView mNameTxt, mIdNoTxt, mPhoneTxt, mBankNoTxt;

    /**
     * mMoney and mNo come from the launching intent extras "money" and "NO". mIdCardNo is set only
     * when the merchant has an ID number, and it decides whether a submit writes the cache.
     */
    private String mMoney, mNo, mIdCardNo, mMerchantNo;

    public KuaiJieView(Context context) {
        super(context);
        mActvity = (KuaiJieActivity) mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(KuaiJiePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_kuaijie"), null);

        initView();
        initData();

        return mView;
    }


    private void initView() {
        mNameTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_name"));
        mIdNoTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_id"));
        mPhoneTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_sk_phone"));
        mBankNoTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "write_bank_number"));

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "submit"), this);
    }

    private void initData() {
        mMoney = ((Activity) mContext).getIntent().getStringExtra("money");
        mNo = ((Activity) mContext).getIntent().getStringExtra("NO");

        // Without a logged-in merchant the fields stay blank and mMerchantNo and mIdCardNo stay
        // null, so a later submit writes nothing to the cache.
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null)
            return;

        mMerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();

        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getName())) {
            mNameTxt.setText(WholeConfig.mLoginBean.getMerchant().getName());
        }

        if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getIDCardNo())) {
            mIdCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
            mIdNoTxt.setText(mIdCardNo);

            // Cache keys are the ID number plus a fixed suffix: ID number N gives keys "Nphone"
            // and "Ncard". commitClick writes them on an earlier valid submit, so the first visit
            // shows these two fields empty.
            String phone = SharedPreferencesUtil.getShare(mContext, mIdCardNo + "phone");
            String card = SharedPreferencesUtil.getShare(mContext, mIdCardNo + "card");

            if (!TextUtils.isEmpty(phone)) {
                mPhoneTxt.setText(phone);
            }
            if (!TextUtils.isEmpty(card)) {
                mBankNoTxt.setText(card);
            }
        }
    }


    /**
     * Checks run in order and stop at the first failure with a toast. The name must be non-empty,
     * the ID exactly 18 characters, the phone exactly 11 and the card at least 12. For example, a
     * 16-digit card passes and an 11-digit one fails.
     */
    private void commitClick() {//提交

        String name = mNameTxt.getText().toString();

        if (name == null || name.equals("")) {
            showToast("收款人姓名不能为空");
            return;
        }

        String id = mIdNoTxt.getText().toString();

        if (id == null || id.equals("") || id.length() != 18) {
            showToast("收款人身份证不正确");
            return;
        }

        String phone = mPhoneTxt.getText().toString();

        if (phone == null || phone.equals("") || phone.length() != 11) {
            showToast("预留手机不正确");
            return;
        }

        String number = mBankNoTxt.getText().toString();

        if (number == null || number.equals("")) {
            showToast("银行卡号不能为空");
            return;
        }

        if (number.length() < 12) {
            showToast("银行卡号最少为12位");
            return;
        }

        // The cache is written under the ID currently in the field, which can differ from the
        // merchant ID loaded in initData. It is written only when the merchant record had an ID
        // number.
        if (!TextUtils.isEmpty(mIdCardNo)) {
            SharedPreferencesUtil.setShare(mContext, id + "phone", phone);
            SharedPreferencesUtil.setShare(mContext, id + "card", number);
        }

        requestNeedPermissions();
    }


    //获取必要权限
    @TargetApi(Build.VERSION_CODES.M)
    private void requestNeedPermissions() {
        // Below Android 6.0 permissions are granted at install time, so nothing is requested
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            List<String> permissionsList = new ArrayList<>();

            if (!addPermission(mContext, permissionsList, Manifest.permission.READ_PHONE_STATE))
                permissionsNeeded.add("获取手机信息");
            if (!addPermission(mContext, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("读取数据卡");
            if (!addPermission(mContext, permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
                permissionsNeeded.add("定位");
            if (!addPermission(mContext, permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
                permissionsNeeded.add("定位");

            // All ungranted permissions go into one system request. The result reaches the
            // activity's permission callback with code 111.
            if (permissionsList.size() > 0) {
                mActvity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
                return;
            }
        }
    }


    //判断权限
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(Context context, List<String> permissionsList, String permission) {
        // An ungranted permission is always added to the list. The method returns false only when
        // that permission is also one the system wants a rationale for, and true otherwise. The
        // cast needs an Activity context.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (((Activity) context).shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit id is looked up by name from resources on every click, the same way the
        // layout and views were found.
        if (id == MResource.getIdByName(mContext, "id", "submit")) {
            commitClick();//提交
        }
    }


}
