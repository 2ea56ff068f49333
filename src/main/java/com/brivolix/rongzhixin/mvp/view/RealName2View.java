/*
 * Runs a four-step identity check screen: the user captures the ID card front, the ID card back, a
 * bank card, and a photo of themselves holding the ID card, and the collected data then goes to
 * RealNameTxtActivity. mStep (1 to 4) decides which capture, check and upload apply. nextClick
 * checks the current step and uploads its image through the presenter, which reports back through
 * updateSingleSuccess; that method stores the step's results and moves forward, while sureReturn
 * moves one step back. The host activity must forward onActivityResult and
 * onRequestPermissionsResult here, because captures and permission grants resume through them. The
 * Baidu OCR SDK fills text fields from card images once initData has obtained an access token.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.activity.RealNameTxtActivity;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.RealNeedBean;
import com.brivolix.rongzhixin.bean.RealUpOnBean;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.RealName2Contract;
import com.brivolix.rongzhixin.mvp.presenter.RealName2Presenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.ReadImgToBinary2;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * @desc 实名认证2
 * @package com.brivolix.rongzhixin.mvp.view
 */
public class RealName2View extends BaseView implements View.OnClickListener, RealName2Contract.View {
    /**
     * Request codes for startActivityForResult: the hand-held photo, the ID card camera (used for
     * both the front and the back) and the bank card camera. onActivityResult branches on these
     * codes together with RESULT_OK.
     */
    private static final int REQUEST_CODE_PLAYPHOTO = 1;
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_BANKCARD = 111;
    private LayoutInflater mInflater;
    private View mView;
    private RealName2Presenter mPresenter;
    /**
     * Current step: 1 is the ID front, 2 the ID back, 3 the bank card and 4 the hand-held ID
     * photo. The per-step lists below and in mNeedBean store each step at index mStep - 1.
     */
    private int mStep = 1;
    private ImageView mPlayImg, mCardImg, mImg2, mImg3, mImg4;
    private LinearLayout mLinearShow, mAdressLin;
    private EditText mCardNo, mNameTxt, mAdressTxt;
    private TextView mAdress1, mCard1Txt, mName1Txt, mIndexTxt;
    private Button mBtn;
    /**
     * File for the current step's image. Each scan method sets it to the capture target,
     * sureReturn restores it from mNeedBean, and nextClick and the OCR calls read the image from
     * it.
     */
    private File mPath;
    /**
     * Per-step bitmaps, taken from a fresh capture or from the ImageView when next is pressed,
     * then stored into mBitmapList by updateSingleSuccess.
     */
    private Bitmap mStep1Bitmap, mStep2Bitmap, mStep3Bitmap, mStep4Bitmap, mBitmap;
    private RealNeedBean mNeedBean;
    private View mLine1, mLine2, mLine3, mAdressLine;
    /**
     * Set by the constructor, so getIntance returns the most recently constructed view, or null if
     * none has been created.
     */
    private static RealName2View mIntance = null;
    /**
     * mFontPath is the ID front image passed on by stepNext: the full server URL when initData
     * loads it, or the local file path after a new front capture.
     */
    private String mMerchantNo = "", mFontPath;
    /**
     * mHasImgN means step N has an image, either captured or loaded from the server, and nextClick
     * requires it. mChangeN means a new image was captured in this session, so nextClick uploads
     * it; without it the stored server name is reused. mIsNet tells the next screen whether
     * mFontPath is a URL.
     */
    private boolean mHasGotToken = false, mHasImg1, mHasImg2, mHasImg3, mHasImg4, mIsNet = true, mChange1, mChange2, mChange3, mChange4;
    /**
     * Uploaded image names, files and bitmaps in step order (index 0 to 3). They are handed to
     * mNeedBean after every step so that back navigation can restore them.
     */
    private ArrayList<String> mImagList = new ArrayList<>();
    /**
     * Image names from the login data. initData filters this list and initImage de-duplicates it.
     */
    private ArrayList<String> mImagUrlList = new ArrayList<>();
    private ArrayList<File> mFileList = new ArrayList<>();
    private ArrayList<Bitmap> mBitmapList = new ArrayList<>();
    /**
     * Server image names for the ID front, ID back, bank card and hand-held photo, assigned by
     * initImage from each name's slot digit.
     */
    private String mUrl1 = "", mUrl2 = "", mUrl3 = "", mUrl4 = "";
    //步骤标识
    private static final int mFlag_1 = 1;
    /**
     * Step numbers compared with mStep in recIDCard to decide which OCR fields to fill.
     */
    private static final int mFlag_2 = 2;
    private static final int mFlag_3 = 3;
    private static final int mFlag_4 = 4;


    /**
     * Returns the last view built by the constructor, or null before any construction.
     */
    public static RealName2View getIntance() {
        return mIntance;
    }

    /**
     * Stores the instance for getIntance and keeps an inflater for obtainRootView.
     */
    public RealName2View(Context mContext) {
        super(mContext);
        mIntance = this;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPresenter(RealName2Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Layout and ids are looked up by name through MResource. initView must run before
        // initData, because initData writes into the widgets that initView finds.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_realname2"), null);
        initView();
        initData();
        return mView;
    }

    /**
     * 设置图片
     */
    public void setBitMap(Bitmap bitmap) {
        // Ignores a null bitmap and does nothing while the card ImageView has not been found yet.
        if (bitmap != null) {
            if (mCardImg != null) {
                mCardImg.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 页面返回时调用
     */
    public void sureReturn() {
        // Moves one step backwards and rebuilds the earlier step's labels, text, image, file and
        // progress indicators from mNeedBean. At step 1 it closes the host activity instead.
        mPlayImg.setVisibility(View.GONE);
        mLinearShow.setVisibility(View.VISIBLE);
        // Step 4 back to 3: bank name and card number are restored from mNeedBean, an empty string
        // replaces a missing value, and the button is enabled only when both are non-empty.
        if (mStep == 4) {
            mName1Txt.setText("银行");
            mCard1Txt.setText("卡号");
            if (!TextUtils.isEmpty(mNeedBean.getCardName())) {
                mNameTxt.setText(mNeedBean.getCardName());
            } else {
                mNameTxt.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getCardNo())) {
                mCardNo.setText(mNeedBean.getCardNo());
            } else {
                mCardNo.setText("");
            }
            if (TextUtils.isEmpty(mNameTxt.getText().toString().trim()) || TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
                btnState(false);
            } else {
                btnState(true);
            }
            // Index 2 of the stored bitmaps is the bank card. When no bitmap is stored, the bank
            // card placeholder is shown.
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 2 && mNeedBean.getBitmaps().get(2) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(2));
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_bankcard"));
            }
            // Restores the bank card file, so that pressing next again encodes the right image.
            if (mNeedBean != null && mNeedBean.getPaths() != null && mNeedBean.getPaths().size() > 2) {
                mPath = mNeedBean.getPaths().get(2);
            } else {
                mPath = null;
            }
            mIndexTxt.setText("点击银行卡拍照");
            // Progress bar for step 3: the first two connectors and step icons 2 and 3 are
            // highlighted, the third connector and icon 4 are not.
            mLine1.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mLine2.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mLine3.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mImg2.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_2_yes"));
            mImg3.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_3_yes"));
            mImg4.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_4_no"));
            mStep = 3;
        } else if (mStep == 3) {
            mPlayImg.setVisibility(View.GONE);
            mLinearShow.setVisibility(View.INVISIBLE);
            mAdressLin.setVisibility(View.GONE);
            mAdressLine.setVisibility(View.GONE);
            mName1Txt.setText("有效期");
            mCard1Txt.setText("发证机关");
            if (!TextUtils.isEmpty(mNeedBean.getIdTime())) {
                mNameTxt.setText(mNeedBean.getIdTime());
            } else {
                mNameTxt.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getIdBanLiPlace())) {
                mCardNo.setText(mNeedBean.getIdBanLiPlace());
            } else {
                mCardNo.setText("");
            }
            if (mHasImg2) {
                btnState(true);
            } else {
                btnState(false);
            }
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 1 && mNeedBean.getBitmaps().get(1) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(1));
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_idback"));
            }
            if (mNeedBean != null && mNeedBean.getPaths() != null && mNeedBean.getPaths().size() > 1) {
                mPath = mNeedBean.getPaths().get(1);
            } else {
                mPath = null;
            }
            mIndexTxt.setText("点击进行扫描身份证");
            mLine1.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mLine2.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mLine3.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mImg2.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_2_yes"));
            mImg3.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_3_no"));
            mImg4.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_4_no"));
            mStep = 2;
        } else if (mStep == 2) {
            mAdressLin.setVisibility(View.VISIBLE);
            mAdressLine.setVisibility(View.VISIBLE);
            mName1Txt.setText("姓名：");
            mCard1Txt.setText("身份证号：");
            mAdress1.setText("户籍住址：");
            if (!TextUtils.isEmpty(mNeedBean.getIdName())) {
                mNameTxt.setText(mNeedBean.getIdName());
            } else {
                mNameTxt.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getIdNo())) {
                mCardNo.setText(mNeedBean.getIdNo());
            } else {
                mCardNo.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getIdAdress())) {
                mAdressTxt.setText(mNeedBean.getIdAdress());
            } else {
                mAdressTxt.setText("");
            }
            if (TextUtils.isEmpty(mNameTxt.getText().toString().trim()) || TextUtils.isEmpty(mCardNo.getText().toString().trim()) || TextUtils.isEmpty(mAdressTxt.getText().toString().trim())) {
                btnState(false);
            } else {
                btnState(true);
            }
            // Index 0 of the stored bitmaps is the ID front. Otherwise the front placeholder is
            // shown.
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 0 && mNeedBean.getBitmaps().get(0) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(0));
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_idcard"));
            }
            if (mNeedBean != null && mNeedBean.getPaths() != null && mNeedBean.getPaths().size() > 0) {
                mPath = mNeedBean.getPaths().get(0);
            } else {
                mPath = null;
            }
            mIndexTxt.setText("点击进行扫描身份证");
            // Resets every connector and icons 2 to 4 to their inactive look for step 1.
            mLine1.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mLine2.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mLine3.setBackgroundResource(MResource.getIdByName(mContext, "color", "color_9"));
            mImg2.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_2_no"));
            mImg3.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_3_no"));
            mImg4.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_4_no"));
            mStep = 1;
        } else if (mStep == 1) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Finds every widget by resource name in the inflated root. The edit fields are reused for
        // different data on each step, with their labels changed to match.
        mPlayImg = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_play"));
        mAdress1 = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "adress_1"));
        mLinearShow = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "lin_txt_show"));
        mCardImg = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_card"));
        mCard1Txt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "card_1"));
        mName1Txt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name_1"));
        mAdressTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "adress_txt"));
        mAdressLin = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "adress_lin"));
        mAdressLine = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "line_adress"));
        mImg2 = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_2"));
        mImg3 = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_3"));
        mImg4 = (ImageView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "img_4"));
        mLine1 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "line1"));
        mLine2 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "line2"));
        mLine3 = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "line3"));
        mCardNo = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "card_no"));
        mNameTxt = (EditText) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name_edit"));
        mIndexTxt = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "scan_index"));
        mBtn = (Button) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "btn"));
        // The next button, the card image and the hand-photo image all go to onClick, which tells
        // them apart by id.
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "img_card"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "img_play"), this);
    }


    /**
     * 实例化数据
     */
    private void initData() {
        //初始化token
        initAccessTokenWithAkSk();
        // Token acquisition starts first so that it can finish while the user is still on step 1.
        // mNeedBean starts empty and is then pre-filled from the login data.
        mNeedBean = new RealNeedBean();
        if (WholeConfig.mLoginBean != null) {
            // Pre-fills only when the merchant has a non-empty number. Name, ID number and address
            // go into both the fields and mNeedBean, so later back navigation and stepNext see
            // them as well.
            if (WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                mMerchantNo = merchantBean.getMerchantNo();
                if (!TextUtils.isEmpty(merchantBean.getName())) {
                    mNameTxt.setText(merchantBean.getName().trim());
                    mNeedBean.setIdName(merchantBean.getName().trim());
                }
                if (!TextUtils.isEmpty(merchantBean.getIDCardNo())) {
                    mCardNo.setText(merchantBean.getIDCardNo().trim());
                    mNeedBean.setIdNo(merchantBean.getIDCardNo().trim());
                }
                if (!TextUtils.isEmpty(merchantBean.getDetailAddress())) {
                    mAdressTxt.setText(merchantBean.getDetailAddress().trim());
                    mNeedBean.setIdAdress(merchantBean.getDetailAddress().trim());
                }
            }
            // Bank card number and bank name go only into mNeedBean; they appear in the fields
            // when step 3 is reached.
            if (WholeConfig.mLoginBean.getBankInfo() != null) {
                LoginOutBean.BankInfoBean bankBean = WholeConfig.mLoginBean.getBankInfo();
                if (!TextUtils.isEmpty(bankBean.getCardNo())) {
                    mNeedBean.setCardNo(bankBean.getCardNo().trim());
                }
            }
            if (WholeConfig.mLoginBean.getBank_stlno() != null) {
                LoginOutBean.BankStlnoBean stlnoBean = WholeConfig.mLoginBean.getBank_stlno();
                if (!TextUtils.isEmpty(stlnoBean.getBANK())) {
                    mNeedBean.setCardName(stlnoBean.getBANK().trim());
                }
            }
        }
        // Step 1 can go on only when name, ID number and address are all present.
        if (TextUtils.isEmpty(mNameTxt.getText().toString().trim()) || TextUtils.isEmpty(mCardNo.getText().toString().trim()) || TextUtils.isEmpty(mAdressTxt.getText().toString().trim())) {
            btnState(false);
        } else {
            btnState(true);
        }
        // Keeps only names whose two characters before a four-character extension contain an
        // underscore. For example, "a_1.jpg" gives "_1" and stays, while "ab12.jpg" gives "12" and
        // is removed. Names shorter than 6 characters stay.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getImagelistUrl() != null) {
            mImagUrlList = WholeConfig.mLoginBean.getImagelistUrl();
            if (mImagUrlList != null && mImagUrlList.size() > 0) {
                for (int i = 0; i < mImagUrlList.size(); i++) {
                    String path = mImagUrlList.get(i);
                    if (!TextUtils.isEmpty(path) && path.length() >= 6) {
                        String num = path.substring(path.length() - 6, path.length() - 4);
                        if (!TextUtils.isEmpty(num) && !num.contains("_")) {
                            mImagUrlList.remove(mImagUrlList.get(i));
                            // After a removal the next element shifts into index i, so i is
                            // decremented to avoid skipping it.
                            i--;
                        }
                    }
                }
            }
        }
        // initImage fills mUrl1 to mUrl4 first, so the front image below can be loaded from the
        // server.
        initImage();
        // A front image already on the server counts as having an image without a change.
        // nextClick at step 1 then skips the upload and passes mUrl1 along. Both caches are
        // bypassed so that a replaced image is fetched again, and the front placeholder is shown
        // if loading fails.
        if (!TextUtils.isEmpty(mUrl1) && !TextUtils.isEmpty(UrlConfig.PHOTO_URI)) {
            mFontPath = UrlConfig.PHOTO_URI + mUrl1;
            mIsNet = true;
            mHasImg1 = true;
            Picasso.with(mContext)
                    .load(UrlConfig.PHOTO_URI + mUrl1)
                    .resize(252, 160)
                    .error(MResource.getIdByName(mContext, "drawable", "icon_real_idcard"))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(mCardImg);
        }
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // Assigns each server name to a step by its slot digit. The first name seen for a digit
        // wins, and later names with the same digit are removed from the list.
        for (int i = 0; i < mImagUrlList.size(); i++) {
            String path = mImagUrlList.get(i);
            // The single character before the extension is the slot digit; for example, "x_3.jpg"
            // gives "3". Entries shorter than 5 characters are passed over.
            if (TextUtils.isEmpty(path) || path.length() < 5) {
                continue;
            }
            String num = path.substring(path.length() - 5, path.length() - 4);
            // Example: ["a_1.jpg", "b_1.jpg"] gives "1" at i = 0, which removes "b_1.jpg" and sets
            // mUrl1 to "a_1.jpg". j is decremented after a removal so the shifted element is still
            // checked.
            for (int j = 0; j < mImagUrlList.size(); j++) {
                if (i != j) {
                    String path1 = mImagUrlList.get(j);
                    if (TextUtils.isEmpty(path1) || path1.length() < 5) {
                        continue;
                    }
                    String num1 = path1.substring(path1.length() - 5, path1.length() - 4);
                    if (num1.equals(num)) {
                        mImagUrlList.remove(j);
                        j--;
                    }
                }
            }
            // Digit 3 goes to mUrl4 and digit 4 to mUrl3, because the server code 3 is the
            // hand-held photo (step 4) and 4 is the bank card (step 3), the same codes nextClick
            // uploads with. Digits other than 1 to 4 are ignored.
            switch (num) {
                case "1":
                    if (!TextUtils.isEmpty(path)) {
                        mUrl1 = path;
                    }
                    break;
                case "2":
                    if (!TextUtils.isEmpty(path)) {
                        mUrl2 = path;
                    }
                    break;
                case "3":
                    if (!TextUtils.isEmpty(path)) {
                        mUrl4 = path;
                    }
                    break;
                case "4":
                    if (!TextUtils.isEmpty(path)) {
                        mUrl3 = path;
                    }
                    break;
            }
        }
    }

    private void initTokenScan() {
        // Sets up the OCR camera's native quality check with the OCR license once a token exists.
        // Only failures are reported, as a toast with the numeric error code posted through
        // MainHandler.
        CameraNativeHelper.init(mContext, OCR.getInstance().getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
            @Override
            public void onError(int errorCode, Throwable e) {
                switch (errorCode) {
                    case 10:
                    case 11:
                    case 12:
                        break;
                    default:
                        String.valueOf(errorCode);
                        break;
                }
                final int mErrorCoder = errorCode;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(mErrorCoder + "");
                    }
                });
            }
        });
    }

    /**
     * 初始化OCR token
     */
    private void initAccessTokenWithAkSk() {
        // Requests the OCR access token. On success it sets mHasGotToken and then sets up native
        // scanning; on failure it shows the error message. Called from initData, and again by
        // checkTokenStatus while no token has arrived.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                mHasGotToken = true;
                initTokenScan();
            }

            @Override
            public void onError(final OCRError error) {
                error.printStackTrace();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取token失败,失败原因：" + error.getMessage());
                    }
                });
            }
        }, App.getInstance().getApplicationContext());
    }

    /**
     * 正面扫描身份证
     */
    private void idCardScan() {
        // The front scan needs a token. The camera writes to the "id_card" file, native detection
        // (including manual mode) is switched on, and the "IDCardFront" content type comes back in
        // onActivityResult to start recognition.
        if (checkTokenStatus()) {
            Intent intent = new Intent(mContext, CameraActivity.class);
            mPath = CommonUtils.getSaveFile(CommonUtils.getSDPath(mContext), "id_card");
            intent.putExtra("outputFilePath", mPath.getAbsolutePath());
            intent.putExtra("nativeEnable",
                    true);
            intent.putExtra("nativeEnableManual",
                    true);
            intent.putExtra("contentType",
                    "IDCardFront");
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 反面扫描身份证
     */
    private void idCardBackScan() {
        // Asks for storage and camera permission under code 3, whose result
        // onRequestPermissionsResult ignores, and starts the camera whether or not it is granted.
        // There is no token check here, and onActivityResult runs no recognition for the back
        // side.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
        }
        Intent intent = new Intent(mContext, CameraActivity.class);
        mPath = CommonUtils.getSaveFile(CommonUtils.getSDPath(mContext), "id_card_back");
        intent.putExtra("outputFilePath", mPath.getAbsolutePath());
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual",
                true);
        intent.putExtra("contentType",
                "IDCardBack");
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 扫描银行卡
     */
    private void bankCarkScan() {
        // Same permission request as the back scan, but the camera starts only with a token. The
        // result comes back under REQUEST_CODE_BANKCARD, where the bank card is recognised.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
        }
        if (checkTokenStatus()) {
            Intent intent = new Intent(mContext, CameraActivity.class);
            mPath = CommonUtils.getSaveFile(CommonUtils.getSDPath(mContext), "bank_card");
            intent.putExtra("outputFilePath", mPath.getAbsolutePath());
            intent.putExtra("contentType",
                    "bankCard");
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_BANKCARD);
        }
    }

    /**
     * 鉴权判断
     *
     * @return
     */
    private boolean checkTokenStatus() {
        // Returns false until the token callback has run, and starts a new request each time, so
        // the user has to tap again after it arrives.
        if (!mHasGotToken) {
            showToast("正在获取Token,请稍后重试");
            initAccessTokenWithAkSk();
        }
        return mHasGotToken;
    }

    /**
     * 按钮状态标志
     *
     * @param flags
     */
    private void btnState(boolean flags) {
        // Enabled and focusable always change together, and the background drawable shows which
        // state the button is in.
        mBtn.setEnabled(flags);
        mBtn.setFocusable(flags);
        if (flags) {
            mBtn.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "rectangle_blue"));
        } else {
            mBtn.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "shap_unclik"));
        }
    }

    /**
     * 识别图片
     *
     * @param idCardSide 正反面
     * @param filePath   路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The loading view shown here is dismissed in both callbacks. Image quality 20 and
        // direction detection go with the request, the second so that rotated photos can still be
        // read.
        showLoadingView();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        param.setDetectDirection(true);

        param.setImageQuality(20);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingView();
                        // Any non-null result enables the button. The current step picks the
                        // fields to fill: name, number and address on step 1, validity and issuing
                        // authority on step 2. A field is overwritten only when OCR returned a
                        // non-empty value.
                        if (result != null) {
                            btnState(true);
                            if (mStep == mFlag_1) {
                                if (result.getName() != null && !TextUtils.isEmpty(result.getName().toString())) {
                                    mNameTxt.setText(result.getName().toString());
                                }
                                if (result.getIdNumber() != null && !TextUtils.isEmpty(result.getIdNumber().toString())) {
                                    mCardNo.setText(result.getIdNumber().toString());
                                }
                                if (result.getAddress() != null && !TextUtils.isEmpty(result.getAddress().toString())) {
                                    mAdressTxt.setText(result.getAddress().toString());
                                }
                            } else if (mStep == mFlag_2) {
                                // Dates are reformatted from "yyyyMMdd", so "20150101" becomes
                                // "2015.01.01", giving "2015.01.01-2025.01.01". If either date has
                                // fewer than 8 characters, date stays empty and the field is
                                // cleared.
                                if (result.getSignDate() != null && result.getExpiryDate() != null && !TextUtils.isEmpty(result.getSignDate().toString()) && !TextUtils.isEmpty(result.getExpiryDate().toString())) {
                                    String date = "";
                                    String beginTime = result.getSignDate().toString();
                                    String endTime = result.getExpiryDate().toString();
                                    if (beginTime.length() >= 8) {
                                        beginTime = beginTime.substring(0, 4) + "." + beginTime.substring(4, 6) + "." + beginTime.substring(6, 8);
                                    }
                                    if (endTime.length() >= 8) {
                                        endTime = endTime.substring(0, 4) + "." + endTime.substring(4, 6) + "." + endTime.substring(6, 8);
                                    }
                                    if (beginTime.length() > 8 && endTime.length() > 8) {
                                        date = beginTime + "-" + endTime;
                                    }
                                    mNameTxt.setText(date);
                                }
                                if (result.getIssueAuthority() != null && !TextUtils.isEmpty(result.getIssueAuthority().toString())) {
                                    mCardNo.setText(result.getIssueAuthority().toString());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingView();
                        showToast("图片不清晰，请重新扫描");
                    }
                });
            }
        });
    }


    /**
     * Second token request, used after a permission grant under an unlisted request code. It only
     * sets mHasGotToken and does not set up native scanning.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                mHasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("licence方式获取token失败");
                    }
                });
            }
        }, App.getInstance());
    }

    /**
     * Works in two phases: first the current step is checked and its displayed bitmap is captured,
     * then its image is uploaded or the upload is skipped. The loading view appears first, and
     * each failed check dismisses it before returning.
     */
    private void nextClick() {
        showLoadingView();
        String nmae = mNameTxt.getText().toString().trim();
        String cardNo = mCardNo.getText().toString().trim();
        if (mStep == 1) {
            if (TextUtils.isEmpty(nmae)) {
                showToast("姓名不能为空");
                dismissLoadingView();
                return;
            }
            if (TextUtils.isEmpty(cardNo)) {
                showToast("身份证号不能为空");
                dismissLoadingView();
                return;
            }
            if (!mHasImg1) {
                showToast("请扫描身份证正面");
                dismissLoadingView();
                return;
            }
            // Reads the bitmap shown in the card view. If the drawable is missing or is not a
            // BitmapDrawable, the exception is caught and the previous bitmap stays.
            try {
                mStep1Bitmap = ((BitmapDrawable) mCardImg.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStep == 2) {
            if (!mHasImg2) {
                showToast("请扫描身份证反面");
                dismissLoadingView();
                return;
            }
            try {
                mStep2Bitmap = ((BitmapDrawable) mCardImg.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStep == 3) {
            // The bank card step needs a bank name, a card number and a captured or server image.
            if (TextUtils.isEmpty(nmae)) {
                dismissLoadingView();
                showToast("银行不能为空");
                return;
            }
            if (TextUtils.isEmpty(cardNo)) {
                showToast("卡号不能为空");
                dismissLoadingView();
                return;
            }
            if (!mHasImg3) {
                showToast("请拍摄银行卡正面");
                dismissLoadingView();
                return;
            }
            try {
                mStep3Bitmap = ((BitmapDrawable) mCardImg.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStep == 4) {
            if (!mHasImg4) {
                showToast("请拍摄手持身份证正面");
                dismissLoadingView();
                return;
            }
            try {
                mStep4Bitmap = ((BitmapDrawable) mCardImg.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dismissLoadingView();
        }
        //上传图片
        if (mStep == 1) {
            if (mChange1) {
                if (mPath != null) {
                    RealUpOnBean bean = new RealUpOnBean(ReadImgToBinary2.imgToBase64(mPath.getAbsolutePath(), 400, 400, mBitmap, null), "1", mMerchantNo);
                    mPresenter.updateSingle(bean, 1);
                }
            } else {
                dismissLoadingView();
                updateSingleSuccess(1, mUrl1);
            }
        } else if (mStep == 2) {
            if (mChange2) {
                if (mPath != null) {
                    RealUpOnBean bean = new RealUpOnBean(ReadImgToBinary2.imgToBase64(mPath.getAbsolutePath(), 400, 400, mBitmap, null), "2", mMerchantNo);
                    mPresenter.updateSingle(bean, 2);
                }
            } else {
                dismissLoadingView();
                updateSingleSuccess(2, mUrl2);
            }
        } else if (mStep == 3) {
            if (mChange3) {
                // Rebuilds the same "bank_card" path that bankCarkScan writes to, rather than
                // relying on the current mPath.
                mPath = CommonUtils.getSaveFile(CommonUtils.getSDPath(mContext), "bank_card");
                if (mPath != null) {
                    RealUpOnBean bean = new RealUpOnBean(ReadImgToBinary2.imgToBase64(mPath.getAbsolutePath(), 400, 400, mBitmap, null), "4", mMerchantNo);
                    mPresenter.updateSingle(bean, 4);
                }
            } else {
                dismissLoadingView();
                updateSingleSuccess(4, mUrl3);
            }
        } else if (mStep == 4) {
            if (mChange4) {
                if (mPath != null) {
                    RealUpOnBean bean = new RealUpOnBean(ReadImgToBinary2.imgToBase64(mPath.getAbsolutePath(), 400, 400, mBitmap, null), "3", mMerchantNo);
                    mPresenter.updateSingle(bean, 3);
                }
            } else {
                dismissLoadingView();
                updateSingleSuccess(3, mUrl4);
            }
        } else {
            dismissLoadingView();
        }
    }

    /**
     * 上传单张图片回调
     *
     * @param flag
     */
    @Override
    public void updateSingleSuccess(int flag, String url) {
        // First records the current step's text, image name, file and bitmap under mStep, then
        // uses flag to set up the next step. The fields are read before the flag branch overwrites
        // them with the next step's values.
        String nameText = mNameTxt.getText().toString();
        String cardText = mCardNo.getText().toString();
        if (mStep == 1) {
            if (!TextUtils.isEmpty(url)) {
                // Each list slot is replaced if the list already reaches it, otherwise the value
                // is appended. Slots line up with steps only when every earlier step added one
                // entry; an empty url adds no name.
                if (mImagList.size() > 0) {
                    mImagList.set(0, url);
                } else {
                    mImagList.add(url);
                }
            }
            String adress = mAdressTxt.getText().toString();
            mNeedBean.setIdName(nameText);
            mNeedBean.setIdNo(cardText);
            mNeedBean.setIdAdress(adress);
            if (mFileList.size() > 0) {
                mFileList.set(0, mPath);
            } else {
                mFileList.add(mPath);
            }
            if (mBitmapList.size() > 0) {
                mBitmapList.set(0, mStep1Bitmap);
            } else {
                mBitmapList.add(mStep1Bitmap);
            }
        } else if (mStep == 2) {
            if (!TextUtils.isEmpty(url)) {
                if (mImagList.size() > 1) {
                    mImagList.set(1, url);
                } else {
                    mImagList.add(url);
                }
            }
            mNeedBean.setIdTime(nameText);
            mNeedBean.setIdBanLiPlace(cardText);
            if (mFileList.size() > 1) {
                mFileList.set(1, mPath);
            } else {
                mFileList.add(mPath);
            }
            if (mBitmapList.size() > 1) {
                mBitmapList.set(1, mStep2Bitmap);
            } else {
                mBitmapList.add(mStep2Bitmap);
            }
        } else if (mStep == 3) {
            if (!TextUtils.isEmpty(url)) {
                if (mImagList.size() > 2) {
                    mImagList.set(2, url);
                } else {
                    mImagList.add(url);
                }
            }
            mNeedBean.setCardName(nameText);
            mNeedBean.setCardNo(cardText);
            if (mFileList.size() > 2) {
                mFileList.set(2, mPath);
            } else {
                mFileList.add(mPath);
            }
            if (mBitmapList.size() > 2) {
                mBitmapList.set(2, mStep3Bitmap);
            } else {
                mBitmapList.add(mStep3Bitmap);
            }
        } else if (mStep == 4) {
            if (!TextUtils.isEmpty(url)) {
                if (mImagList.size() > 3) {
                    mImagList.set(3, url);
                } else {
                    mImagList.add(url);
                }
            }
            if (mFileList.size() > 3) {
                mFileList.set(3, mPath);
            } else {
                mFileList.add(mPath);
            }
            if (mBitmapList.size() > 3) {
                mBitmapList.set(3, mStep4Bitmap);
            } else {
                mBitmapList.add(mStep4Bitmap);
            }
        }
        // Hands the lists to mNeedBean after every step, so sureReturn and the forward branches
        // below can restore earlier captures.
        mNeedBean.setmImagName(mImagList);
        mNeedBean.setPaths(mFileList);
        mNeedBean.setBitmaps(mBitmapList);
        // Front done, set up step 2. A stored back bitmap is shown first, then the server image
        // mUrl2, then the placeholder. mHasImg2 is set for either of the first two sources, so
        // nextClick accepts the step without a new capture.
        if (flag == 1) {
            mAdressLin.setVisibility(View.GONE);
            mAdressLine.setVisibility(View.GONE);
            mLinearShow.setVisibility(View.INVISIBLE);
            mPlayImg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mNeedBean.getIdTime())) {
                mNameTxt.setText(mNeedBean.getIdTime());
            } else {
                mNameTxt.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getIdBanLiPlace())) {
                mCardNo.setText(mNeedBean.getIdBanLiPlace());
            } else {
                mCardNo.setText("");
            }
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 1 && mNeedBean.getBitmaps().get(1) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(1));
                mHasImg2 = true;
            } else if (!TextUtils.isEmpty(mUrl2) && !TextUtils.isEmpty(UrlConfig.PHOTO_URI)) {
                Picasso.with(mContext)
                        .load(UrlConfig.PHOTO_URI + mUrl2)
                        .resize(252, 160)
                        .error(MResource.getIdByName(mContext, "drawable", "icon_real_idback"))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(mCardImg);
                mHasImg2 = true;
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_idback"));
            }
            if (mHasImg2) {
                btnState(true);
            } else {
                btnState(false);
            }
            mIndexTxt.setText("点击进行扫描身份证反面");
            mLine1.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mImg2.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_2_yes"));
            mStep = 2;
        } else if (flag == 2) {
            mLinearShow.setVisibility(View.VISIBLE);
            mPlayImg.setVisibility(View.GONE);
            mName1Txt.setText("银行");
            mCard1Txt.setText("卡号");
            if (!TextUtils.isEmpty(mNeedBean.getCardName())) {
                mNameTxt.setText(mNeedBean.getCardName());
            } else {
                mNameTxt.setText("");
            }
            if (!TextUtils.isEmpty(mNeedBean.getCardNo())) {
                mCardNo.setText(mNeedBean.getCardNo());
            } else {
                mCardNo.setText("");
            }
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 2 && mNeedBean.getBitmaps().get(2) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(2));
                mHasImg3 = true;
            } else if (!TextUtils.isEmpty(mUrl3) && !TextUtils.isEmpty(UrlConfig.PHOTO_URI)) {
                Picasso.with(mContext)
                        .load(UrlConfig.PHOTO_URI + mUrl3)
                        .resize(252, 160)
                        .error(MResource.getIdByName(mContext, "drawable", "icon_real_bankcard"))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(mCardImg);
                mHasImg3 = true;
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_bankcard"));
            }
            if (TextUtils.isEmpty(mNameTxt.getText().toString().trim()) || TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
                btnState(false);
            } else {
                btnState(true);
            }
            mIndexTxt.setText("点击进行扫描银行卡");
            mLine2.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mImg3.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_3_yes"));
            mStep = 3;
        } else if (flag == 4) {
            mLine3.setBackgroundResource(MResource.getIdByName(mContext, "color", "line_real"));
            mImg4.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_4_yes"));
            mIndexTxt.setText("手持身份证正面进行拍摄");
            mLinearShow.setVisibility(View.GONE);
            mPlayImg.setVisibility(View.VISIBLE);
            if (mNeedBean.getBitmaps() != null && mNeedBean.getBitmaps().size() > 3 && mNeedBean.getBitmaps().get(3) != null) {
                mCardImg.setImageBitmap(mNeedBean.getBitmaps().get(3));
                mHasImg4 = true;
            } else if (!TextUtils.isEmpty(mUrl4) && !TextUtils.isEmpty(UrlConfig.PHOTO_URI)) {
                mHasImg4 = true;
                Picasso.with(mContext)
                        .load(UrlConfig.PHOTO_URI + mUrl4)
                        .resize(252, 160)
                        .error(MResource.getIdByName(mContext, "drawable", "icon_real_handimg"))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(mCardImg);
            } else {
                mCardImg.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_real_handimg"));
            }
            if (TextUtils.isEmpty(mNameTxt.getText().toString().trim()) || TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
                btnState(false);
            } else {
                btnState(true);
            }
            mStep = 4;
        } else if (flag == 3) {
            if (mNeedBean != null) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    stepNext();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 7);
                }
            } else {
                showToast("出现错误，请重试");
            }
        }
    }

    private void stepNext() {
        // Builds a new bean carrying the image names and text fields, with null for the file and
        // bitmap lists.
        RealNeedBean needBean = new RealNeedBean(mNeedBean.getmImagName(), null, null,
                mNeedBean.getIdName(), mNeedBean.getIdAdress(), mNeedBean.getIdNo(), mNeedBean.getIdTime(),
                mNeedBean.getIdBanLiPlace(), mNeedBean.getCardName(), mNeedBean.getCardNo());
        // The summary screen gets the bean, type 2, the front image location and whether that
        // location is a URL.
        mContext.startActivity(new Intent(mContext, RealNameTxtActivity.class).putExtra("data", needBean).putExtra("type", 2).putExtra("Path", mFontPath).putExtra("mIsNet", mIsNet));
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 4 to 7 retry the action that asked for permission, and need both storage and
        // camera granted. Code 3 is ignored, so those callers wait for another tap. Any other code
        // retries the token when its first permission is granted.
        if (requestCode == 4) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                idCardScan();
            } else {
                showToast("需要存储和相机权限");
            }
        } else if (requestCode == 5) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                idCardBackScan();
            } else {
                showToast("需要存储和相机权限");
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                bankCarkScan();
            } else {
                showToast("需要存储和相机权限");
            }
        } else if (requestCode == 7) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                stepNext();
            } else {
                showToast("需要存储和相机权限");
            }
        } else if (requestCode != 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAccessToken();
            } else {
                showToast("需要android.permission.READ_PHONE_STATE");
            }
        }
    }

    /**
     * 扫描回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result covers both ID sides. The saved file is loaded, and the step decides
        // whether it counts as the front (which also becomes mFontPath as a local file) or the
        // back.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                if (mPath != null) {
                    Bitmap bitmap = CommonUtils.getBitmapLocal(mPath.getAbsolutePath());
                    if (mStep == 1) {
                        mHasImg1 = true;
                        mStep1Bitmap = bitmap;
                        mFontPath = mPath.getAbsolutePath();
                        mIsNet = false;
                    } else if (mStep == 2) {
                        mHasImg2 = true;
                        mStep2Bitmap = bitmap;
                    }
                    if (bitmap != null) {
                        mCardImg.setImageBitmap(bitmap);
                    }

                }
                // The returned content type chooses what follows: the front marks a change and
                // runs OCR on the file, the back only marks a change and enables the button.
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        mChange1 = true;
                        recIDCard("front", mPath.getAbsolutePath());
                    } else if ("IDCardBack".equals(contentType)) {
                        mChange2 = true;
                        btnState(true);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            // A bank capture is marked as changed even if the file cannot be decoded, but mHasImg3
            // needs a readable bitmap. OCR then fills the bank name and number when they are
            // non-empty.
            if (mPath != null) {
                mChange3 = true;
                Bitmap bitmap = CommonUtils.getBitmapLocal(mPath.getAbsolutePath());
                if (bitmap != null) {
                    mHasImg3 = true;
                    mStep3Bitmap = bitmap;
                    mCardImg.setImageBitmap(bitmap);
                }
            }
            BankCardParams param = new BankCardParams();
            param.setImageFile(mPath);
            showLoadingView();
            OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(final BankCardResult bankCardResult) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingView();
                            if (bankCardResult != null) {
                                btnState(true);
                                if (!TextUtils.isEmpty(bankCardResult.getBankName())) {
                                    mNameTxt.setText(bankCardResult.getBankName());
                                }
                                if (!TextUtils.isEmpty(bankCardResult.getBankCardNumber())) {
                                    mCardNo.setText(bankCardResult.getBankCardNumber());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(OCRError error) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingView();
                            showToast("图片不清晰，请重新扫描");
                        }
                    });
                }
            });
        } else if (requestCode == REQUEST_CODE_PLAYPHOTO && resultCode == Activity.RESULT_OK) {
            // The hand-held photo counts, and enables the button, only when the saved file decodes
            // into a bitmap.
            if (mPath != null) {
                mChange4 = true;
                mStep4Bitmap = CommonUtils.getBitmapLocal(mPath.getAbsolutePath());
                if (mStep4Bitmap != null) {
                    mHasImg4 = true;
                    btnState(true);
                    mCardImg.setImageBitmap(mStep4Bitmap);
                }
            }
        }
    }

    /**
     * 手持身份证拍照
     */
    private void handPlay() {
        // With both permissions, points mPath at the "hand_img" file and starts the photo capture
        // under REQUEST_CODE_PLAYPHOTO. Otherwise it asks under code 3, whose result is ignored,
        // so the user taps again.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mPath = CommonUtils.getSaveFile(CommonUtils.getSDPath(mContext), "hand_img");
            CommonUtils.playPhoto(mContext, CommonUtils.getSDPath(mContext) + "hand_img.jpg", REQUEST_CODE_PLAYPHOTO);
        } else {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the card image starts the current step's capture. When permissions are missing
        // they are requested under codes 4, 5 and 6, which onRequestPermissionsResult maps back to
        // the same scans.
        if (v.getId() == MResource.getIdByName(mContext, "id", "img_card")) {
            if (mStep == 1) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    idCardScan();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                }
            } else if (mStep == 2) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    idCardBackScan();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5);
                }
            } else if (mStep == 3) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    bankCarkScan();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 6);
                }
            } else if (mStep == 4) {
                handPlay();
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "btn")) {
            // The next button checks and uploads the current step.
            nextClick();
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "img_play")) {
            // The play image, shown only on step 4, also starts the hand-held photo.
            handPlay();
        }
    }
}
