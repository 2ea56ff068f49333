/*
 * Lets a merchant take or pick a photo of a QR code, decodes it, shows a regenerated QR image and
 * submits the decoded text. A tap on the center area opens a bottom menu. The camera path runs
 * play, takePhoto and then onActivityResult with request code 1. The gallery path runs choose and
 * then code 2. Both paths end in getAndUpEwm, which decodes on a worker thread and stores the text
 * in mUrl. The hosting activity must pass setData and setPresenter in, and must forward
 * onActivityResult and onRequestPermissionsResult, because request codes 1 and 2 identify camera
 * and gallery in both callbacks. upData sends mUrl with the merchant number, and upEwmSuccess
 * closes the activity.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brivolix.rongzhixin.activity.UpEwmActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.UpEwmOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.UpEwmContract;
import com.brivolix.rongzhixin.mvp.presenter.UpEwmPresenter;
import com.brivolix.rongzhixin.utils.Is;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.Utils;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.utils.ZXingUtils;

import java.io.File;

public class UpEwmView extends BaseView implements UpEwmContract.View, View.OnClickListener {
    private UpEwmPresenter mPresenter;
    private View mView;
    private ImageView mEwmImg;
    private PopupWindow mPop;
    /**
     * Decoded QR text. It stays empty until a decode succeeds, and upData refuses to submit while
     * it is empty.
     */
    private String mUrl = "";
    private UpEwmActivity mActivity;
    /**
     * File the camera writes to. onActivityResult reads it back by path.
     */
    private File mFile1;
    private String mPath1;
    private String mPath2;
    /**
     * Time mark used in the photo file name. It keeps its previous value when Utils returns an
     * empty mark.
     */
    private String mTimeNow = "";

    public UpEwmView(Context context) {
        super(context);
    }

    public void setPresenter(UpEwmPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void setData(UpEwmActivity mActivity) {
        this.mActivity = mActivity;
    }

    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    @Override
    public View obtainRootView() {
        // Layouts and ids are looked up by resource name through MResource rather than through R
        // constants.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_upewm"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mEwmImg = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "ewm_img"));

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "center_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {

    }

    private void showPop() {//底部PopWindow弹窗
        View pop_tablet = mInflater.inflate(MResource.getIdByName(mContext, "layout", "pop_bottom_select"), null);

        //照相
        ViewHelper.setOnClickListener(pop_tablet, MResource.getIdByName(mContext, "id", "part_1"), this);
        //从本地照片选取
        ViewHelper.setOnClickListener(pop_tablet, MResource.getIdByName(mContext, "id", "part_2"), this);
        //取消
        ViewHelper.setOnClickListener(pop_tablet, MResource.getIdByName(mContext, "id", "part_3"), this);

        // mPop is kept so that each menu button can dismiss it before acting.
        mPop = PopWindowUtil.showPopWindow(pop_tablet, mView);
    }

    /**
     * Requests camera and storage read together under code 1. onRequestPermissionsResult checks
     * only the first result, the camera, before calling takePhoto.
     */
    private void play() {//拍照
        //第1步：检查是否有相机权限
        if (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {//有权限直接调用系统相机拍照
            takePhoto();
        }
    }

    private void takePhoto() {
        //利用系统自带的相机应用:拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String time = Utils.getNowDataMark();
        if (!TextUtils.isEmpty(time)) {
            mTimeNow = time;
        }
        // The photo goes to the root of external storage as mark + "_ewm.jpg".
        mFile1 = new File(Environment.getExternalStorageDirectory(), mTimeNow + "_ewm.jpg");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(MResource.getIdByName(mContext, "string", "packagename")) + ".fileprovider", mFile1);
        } else {
            imageUri = Uri.fromFile(mFile1);
        }

        //指定照片保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Started through the hosting activity so the result reaches that activity, which forwards
        // it to onActivityResult.
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Opens the gallery picker under request code 2, or requests storage access under the same
     * code first.
     */
    private void choose() {//选择照片
        //第1步：检查是否有内存读取权限
        if (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限。手机内只读权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {//有权限直接打开相册
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mActivity.startActivityForResult(intent, 2);
        }
    }


    /**
     * Code 1: if mFile1 is null, no photo path is known. In that case a new empty file is created
     * and its path is stored, but nothing is decoded. Otherwise the photo path is decoded. Code 2:
     * the picked image's path is resolved and then decoded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {//拍照回来
            if (mFile1 == null) {
                if (TextUtils.isEmpty(mTimeNow)) {
                    String time = Utils.getNowDataMark();
                    if (!TextUtils.isEmpty(time)) {
                        mTimeNow = time;
                    }
                }
                mFile1 = new File(Environment.getExternalStorageDirectory(), mTimeNow + "_ewm.jpg");
                //根据文件地址创建文件
                try {
                    boolean result = mFile1.createNewFile();
                    if (result) {
                        mPath1 = mFile1.getAbsolutePath().toString();
                    } else {
                        showToast("保存失败！请重新拍照");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//解析拍摄的照片
                mPath1 = mFile1.getAbsolutePath().toString();
                getAndUpEwm(mPath1);
            }
        } else if (requestCode == 2) {//选择照片回来
            if (data == null) {
                return;
            }
            try {
                // 从相册返回的数据
                Uri selectedImage = data.getData();
                // The DATA column holds the file system path behind the content URI. It is needed
                // because the decoder takes a path.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = mContext.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                mPath2 = c.getString(columnIndex);
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Falls back to the URI's own path when the content query fails.
                    mPath2 = data.getData()
                            .getPath();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(mContext, "选择图片失败",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            getAndUpEwm(mPath2);
        }
    }

    /**
     * syncDecodeQRCode blocks, so it runs on a new thread. The result is posted through
     * MainHandler because the image view and toasts must be touched on the main thread. The
     * regenerated image is 200 dp square, for example 600 px on a screen of density 3.0.
     */
    public void getAndUpEwm(final String path) {//解析二维码
        if (!TextUtils.isEmpty(path)) {
            showLoadingView();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mUrl = QRCodeDecoder.syncDecodeQRCode(path);
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mUrl)) {
                                dismissLoadingView();
                                mEwmImg.setImageBitmap(new ZXingUtils().createQRImage(Is.isNoEmptyAll(mUrl) ? mUrl : "",
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics()),
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics()), null));
                            } else {
                                dismissLoadingView();
                                showToast("解析二维码失败！");
                            }
                        }
                    });
                }
            }).start();
        } else {
            showToast("解析二维码失败！");
        }
    }

    /**
     * 申请权限回调
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both branches resume what play or choose would have done once access was granted. A
        // denial does nothing further.
        if (requestCode == 1) {//照相
            // 如果请求被取消，那么结果数组就是空的。
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了
                takePhoto();
            }
        } else if (requestCode == 2) {//选择照片
            // 如果请求被取消，那么结果数组就是空的。
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, 2);
            }
        }
    }


    /**
     * Stops with a toast when there is no login, no merchant number or no decoded text. Otherwise
     * it submits the merchant number and mUrl together.
     */
    private void upData() {
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null) {
            showToast("出现错误，请检查是否登录");
            return;
        }
        LoginOutBean.MerchantBean bean = WholeConfig.mLoginBean.getMerchant();
        if (TextUtils.isEmpty(bean.getMerchantNo())) {
            showToast("出现错误，请检查是否登录");
            return;
        }
        String num = bean.getMerchantNo();
        if (TextUtils.isEmpty(mUrl)) {
            showToast("二维码不能为空，请选择添加二维码");
            return;
        }
        UpEwmOnBean on = new UpEwmOnBean(num, mUrl);
        mPresenter.upEwm(on);
    }

    @Override
    public void onClick(View view) {
        // MResource ids are looked up at run time and are not compile-time constants, so an if
        // chain is used instead of a switch. It also handles the menu buttons inside the popup.
        if (view.getId() == MResource.getIdByName(mContext, "id", "center_layout")) {//选择二维码图片
            showPop();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "btn")) {//提交服务器保存
            upData();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "part_1")) {//照相
            if (mPop != null) {
                mPop.dismiss();
            }
            play();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "part_2")) {//从本地照片选取
            if (mPop != null) {
                mPop.dismiss();
            }
            choose();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "part_3")) {//取消
            if (mPop != null) {
                mPop.dismiss();
            }
        }
    }

    /**
     * The cast assumes the context passed to the constructor is an Activity.
     */
    @Override
    public void upEwmSuccess() {
        ((Activity) mContext).finish();
    }
}
