/*
 * Captures a handwritten signature for a payment and uploads it before the payment screen opens.
 * The screen shows the amount from the launching intent, and its layout and ids are looked up by
 * name through MResource. The confirm button ensures storage permission, then save writes the
 * drawn path to a PNG, reads it back, Base64-encodes it, and sends it with a time-plus-merchant
 * order number to the presenter. Once the upload succeeds, upQianMingImgSuccess starts
 * MoposPayActivity with the file path. A static reference lets other screens reach the current
 * instance.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.MoposPayActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.UpQianMingOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.QianMingContract;
import com.brivolix.rongzhixin.mvp.presenter.QianMingPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ReadImgToBinary2;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.LinePathView;

import java.io.File;

public class QianMingView extends BaseView implements QianMingContract.View, View.OnClickListener {

    private View mView;
    private LinePathView mPaintView;
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    private TextView mMoneyTxt;
    private QianMingPresenter mPresenter;
    private TextView mCardTxt;
    /**
     * Set in initView, so getInstance returns null until obtainRootView has run, and afterwards
     * returns the most recently built instance.
     */
    public static QianMingView mThis;
    /**
     * Holds the saved signature file path; upQianMingImgSuccess forwards it to the next screen.
     */
    private String mPath = "";
    private String mMoney = "";

    public QianMingView(Context context) {
        super(context);
    }

    public static QianMingView getInstance() {
        return mThis;
    }

    public void setPresenter(QianMingPresenter presneter) {
        mPresenter = presneter;
    }

    @Override
    public View obtainRootView() {
        // Layout and view ids are resolved by resource name at runtime instead of through R
        // constants.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_qianming"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mThis = this;
        mPaintView = (LinePathView) ViewHelper.findView(mView,
                MResource.getIdByName(mContext, "id", "paintview"));
        mMoneyTxt = (TextView) ViewHelper.findView(mView,
                MResource.getIdByName(mContext, "id", "money"));
        mCardTxt = (TextView) ViewHelper.findView(mView,
                MResource.getIdByName(mContext, "id", "card_txt"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "clear_btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "sure_btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn_search"), this);
    }

    private void initData() {
        String money = ((Activity) mContext).getIntent().getStringExtra("money");
        if (!TextUtils.isEmpty(money)) {
            mMoney = money;
            mMoneyTxt.setText("您本次消费：¥" + mMoney);
        }
    }

    private void save() {
        // Only a canvas the user has drawn on is saved; an untouched one just shows a toast.
        if (mPaintView.getTouched()) {
            try {
                mPath = CommonUtils.getSdPartPath(mContext, "qianming.png");
                mPaintView.save(mPath, false, 10);

                String mPath2 = CommonUtils.getSdAndChildPartPath(mContext);
                // A second file handle with the same name, in the directory from
                // getSdAndChildPartPath, supplies the path given to imgToBase64.
                File myCaptureFile = new File(mPath2, "qianming.png");

                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(mPath)) {
                    bitmap = CommonUtils.getBitmapLocal(mPath);
                }
                // If the bitmap cannot be read back, the upload still goes out with an empty image
                // string.
                String mImgBuf = "";
                if (bitmap != null) {
                    mImgBuf = ReadImgToBinary2.imgToBase64(myCaptureFile.getAbsolutePath(),
                            400, 400, bitmap, null);
                }
                String mTime = CommonUtils.getSystemTime();
                String mercht = "";
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    LoginOutBean.MerchantBean mBean = WholeConfig.mLoginBean.getMerchant();
                    if (!TextUtils.isEmpty(mBean.getMerchantNo())) {

                        String mMerchantId = mBean.getMerchantNo();
                        // Takes the last six characters: merchant "8612345678" gives "345678". A
                        // number shorter than six adds nothing, so the order number is just the
                        // time.
                        if (mMerchantId.length() >= 6) {
                            mercht = mMerchantId.substring(mMerchantId.length() - 6, mMerchantId.length());
                        }
                    }
                }
                String orderNo = mTime + mercht;

                UpQianMingOnBean onBean = new UpQianMingOnBean(orderNo, mImgBuf);
                mPresenter.upQianMingImg(onBean);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("签名保存失败，请重试");
            }
        } else {
            showToast("您没有签名");
        }
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 1 is the one used by the confirm button. Only the first result is checked,
        // and a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ids come from runtime name lookups rather than constants, so an if-chain is used
        // instead of a switch.
        if (id == MResource.getIdByName(mContext, "id", "clear_btn")) {
            mPaintView.clear();
        } else if (id == MResource.getIdByName(mContext, "id", "sure_btn")) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Below API level M no request is made, so a click without the permission does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) mContext).requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                save();
            }
        } else if (id == MResource.getIdByName(mContext, "id", "btn_search")) {
            // ZftPayView exposes a static instance, which is null if that screen has not been
            // built, so the call is skipped then.
            ZftPayView mView = ZftPayView.getInstance();
            if (mView != null) {
                mView.getCardInfo();
            }
        }
    }

    @Override
    public void upQianMingImgSuccess() {
        mContext.startActivity(new Intent(mContext, MoposPayActivity.class)
                .putExtra("path", mPath));
    }

}
