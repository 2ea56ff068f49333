/*
 * Turns a scanned QR code into a payment request for a channel and card passed in from the
 * previous screen. initData reads the channel bean, amount and coordinates from the launching
 * intent, and the merchant number from the global login bean, into fields. When the ZXingView
 * decodes a code, it calls onScanQRCodeSuccess, which combines those fields into a ZfbOnBean and
 * hands it with the card fields to the presenter's fsWay. The presenter answers through fsReturn,
 * which opens StateActivity with the outcome. The hosting activity must forward onStart, onStop,
 * onDestroy and onRequestPermissionsResult. setmPresneter must be called before the first scan
 * result arrives.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.StateActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.TongDaoOutBean;
import com.brivolix.rongzhixin.bean.ZfbOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.QRCodeContract;
import com.brivolix.rongzhixin.mvp.presenter.QRCodePresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class QRCodeView extends BaseView implements QRCodeContract.View,
        cn.bingoogolapple.qrcode.core.QRCodeView.Delegate, View.OnClickListener {

    private View mView;
    private ZXingView mZXingView;
    private View mTransView;
    /**
     * Flashlight state toggled in onClick: 1 means off, and 2 means on.
     */
    private int mType = 1;
    /**
     * Guards the dark-environment toast: 1 means it may be shown, and 2 means it was already shown
     * for the current dark spell.
     */
    private int mIsBlack = 1;
    /**
     * Field initializers run after the BaseView constructor returns, so this uses whatever
     * mContext that constructor set.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    private QRCodePresenter mPresneter;
    private TongDaoOutBean.DataBean mDataBeanss;

    /**
     * These card fields default to "" and are overwritten only by non-empty values, so fsWay gets
     * empty strings rather than null when the bean lacks them.
     */
    String mCardNo = "";
    String mSettleCardCode = "";
    String mBankName = "";
    String mBranchBankCode = "";
    String mPhoneNo = "";

    private String mMerchantNo = "";
    /**
     * Stays -1 when the channel has no pay class.
     */
    int payType = -1;

    /**
     * These stay null when the intent or bean does not supply them; onScanQRCodeSuccess treats a
     * null routing type as 0.
     */
    private String mRoutingType;
    private String mMoney;
    private String mLatitude;
    private String mLongitude;
    private String mMerchantPassId;

    public QRCodeView(Context context) {
        super(context);
    }

    public void setmPresneter(QRCodePresenter presneter) {
        mPresneter = presneter;
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(R.layout.activity_qrcode, null);
        // initView must run first, because initData uses mTransView and mZXingView.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mTransView = ViewHelper.findView(mView, R.id.trans);
        mZXingView = (ZXingView) ViewHelper.findView(mView, R.id.zbarview);

        ViewHelper.setOnClickListener(mView, R.id.img_light, this);
        ViewHelper.setOnClickListener(mView, R.id.img_return, this);
        ViewHelper.setOnClickListener(mView, R.id.album, this);
    }

    private void initData() {
        //设置状态栏高度
        int statusHeight = CommonUtils.getStatusBarHeight((Activity) mContext);
        // When a status bar height is reported, the spacer view is shown at full screen width and
        // exactly that height; otherwise it keeps its layout state.
        if (statusHeight > 0) {
            mTransView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(WholeConfig.mScreenWidth, statusHeight);
            mTransView.setLayoutParams(parm);
        }

        // Without this delegate, no decode, brightness or camera-error callbacks reach this class.
        mZXingView.setDelegate(this);


        // The cast requires mContext to be an Activity; the "data", "money", "latitude" and
        // "longitude" extras come from whichever screen launched it.
        mDataBeanss = (TongDaoOutBean.DataBean) ((Activity) mContext).getIntent().getSerializableExtra("data");
        mMoney = ((Activity) mContext).getIntent().getStringExtra("money");
        mLatitude = ((Activity) mContext).getIntent().getStringExtra("latitude");
        mLongitude = ((Activity) mContext).getIntent().getStringExtra("longitude");


        if (mDataBeanss != null) {
            if (mDataBeanss.getCardDetail() != null) {
                TongDaoOutBean.CardDetail mDBean = mDataBeanss.getCardDetail();
                if (!TextUtils.isEmpty(mDBean.getCardNo())) {
                    mCardNo = mDBean.getCardNo();
                }
                if (!TextUtils.isEmpty(mDBean.getBankCode())) {
                    mSettleCardCode = mDBean.getBankCode();
                }
                if (!TextUtils.isEmpty(mDBean.getBankName())) {
                    mBankName = mDBean.getBankName();
                }
                if (!TextUtils.isEmpty(mDBean.getBranchCode())) {
                    mBranchBankCode = mDBean.getBranchCode();
                }
                if (!TextUtils.isEmpty(mDBean.getPhoneNo())) {
                    mPhoneNo = mDBean.getPhoneNo();
                }
            }

            if (mDataBeanss != null && mDataBeanss.getMerchantPass() != null) {
                if (!TextUtils.isEmpty(mDataBeanss.getMerchantPass().getPayClass())) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric pay class, and
                    // nothing here catches it.
                    payType = Integer.valueOf(mDataBeanss.getMerchantPass().getPayClass());
                }
                if (!TextUtils.isEmpty(mDataBeanss.getMerchantPass().getRoutingType())) {
                    mRoutingType = mDataBeanss.getMerchantPass().getRoutingType();
                }
                if (!TextUtils.isEmpty(mDataBeanss.getMerchantPass().getID())) {
                    mMerchantPassId = mDataBeanss.getMerchantPass().getID();
                }
            }
        }

        // mMerchantNo keeps "" when no login bean or merchant is present.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean mBean = WholeConfig.mLoginBean.getMerchant();
            mMerchantNo = mBean.getMerchantNo();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty decode result only shows a toast, and no request is sent.
        if (!TextUtils.isEmpty(result)) {
            int mWay = 0;
            if (!TextUtils.isEmpty(mRoutingType)) {
                // A routing type of "2" gives mWay 2; a missing one leaves mWay at 0.
                mWay = Integer.valueOf(mRoutingType);
            }
            // Concatenating with "" turns the values into Strings, so a null amount or coordinate
            // becomes the text "null". The literal arguments are passed unchanged on every scan.
            ZfbOnBean mBean = new ZfbOnBean("" + mMoney, mMerchantNo, payType, "FS",
                    1, 4, result, mWay, "" + mLatitude, "" + mLongitude);
            // The outcome comes back asynchronously through fsReturn.
            mPresneter.fsWay(mBean, mCardNo, mSettleCardCode, mBankName, mBranchBankCode,
                    mPhoneNo, mMerchantPassId);
        } else {
            ToastUtils.showToast(mContext, "无效的二维码");
        }
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "环境过暗，请打开闪光灯";
        // Show the dark-environment hint only once until brightness recovers
        if (isDark) {
            // Dark, then dark again, then bright, then dark produces a toast, silence, a reset to
            // 1, and another toast.
            if (mIsBlack == 1) {
                showToast(ambientBrightnessTip);
                mIsBlack = 2;
            }
        } else {
            if (mIsBlack == 2) {
                mIsBlack = 1;
            }
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showToast(mContext, "扫描失败");
    }

    public void onStart() {
        // The camera starts only when both storage and camera permissions are held; otherwise both
        // are requested with request code 1, which onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mZXingView.startCamera();
            // The camera is opened before spotting starts, matching the order in
            // onRequestPermissionsResult.
            mZXingView.startSpotAndShowRect();
        } else {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        }
    }

    public void onStop() {
        mZXingView.stopCamera();
    }

    public void onDestroy() {
        mZXingView.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_light:
                // Each tap flips the flash: off to on sets mType to 2, and on to off sets it back
                // to 1.
                if (mType == 1) {
                    mZXingView.openFlashlight();
                    mType = 2;
                } else {
                    mZXingView.closeFlashlight();
                    mType = 1;
                }
                break;
            case R.id.img_return:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void fsReturn(String resultCode, String resultMsg) {
        // Only the code "00" counts as success. The isEmpty check keeps a null code from reaching
        // equals, so null falls into the failure branch with its message.
        if (!TextUtils.isEmpty(resultCode) && resultCode.equals("00")) {
            mContext.startActivity(new Intent(mContext, StateActivity.class).putExtra("type", 1));
        } else {
            mContext.startActivity(new Intent(mContext, StateActivity.class).
                    putExtra("type", 0).putExtra("message", resultMsg));
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // The results follow the requested order, storage then camera, so both indices must be
            // granted. An empty array from a cancelled dialog falls into the toast branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            } else {
                showToast("需要存储和相机权限");
            }
        }
    }
}
