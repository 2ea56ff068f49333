/*
 * Collects a bank card number, typed twice, and camera photos of the front and back of an identity
 * card, then sends all three to the server. Each photo button opens a tip dialog, and the dialog's
 * camera button starts the camera with a fixed temp JPEG as its output. onActivityResult decodes a
 * downsampled bitmap from that file, turns it into JPEG bytes of at most 5 MB, deletes the file,
 * and enables submit once both sides are accepted. The submit click checks the two card number
 * fields and runs SubmitCardTask, which encodes the shared frontBytes and backBytes and posts them
 * with cardNumber.
 */
package com.lanlador.paysdk.ui.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.config.UrlConfig;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.EncodeUtil;
import com.lanlador.paysdk.framework.util.AppUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 信用卡认证照片获取
 */
public class CardIdentityPhotoActivity extends ExActivity {
    /**
     * Prefix for the Log.e calls in the camera click handlers and in onActivityResult.
     */
    private static final String LOG_TAG = "CardIdentityPhotoActivity";
    /**
     * 请求身份证正面相机
     */
    private static final int REQUEST_FRONT_PHOTO = 101;
    /**
     * 请求身份证反面相机
     */
    private static final int REQUEST_BACK_PHOTO = 102;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 卡号编辑框
     */
    private EditText cardNumberEdit;
    /**
     * 确认卡号编辑框
     */
    private EditText confirmCardNumberEdit;
    /**
     * 身份证正面
     */
    private ImageView idPicView;
    /**
     * 身份证反面
     */
    private ImageView myPicView;
    /**
     * 身份证反面按钮
     */
    private LinearLayout myPicButton;
    /**
     * 身份证正面按钮
     */
    private LinearLayout idPicButton;
    /**
     * 阅读内容按钮
     */
    private TextView agreeText;

    private TextView agreementIcon;
    /**
     * 提交按钮
     */
    private TextView submitButton;

    /**
     * Built in initTipDialogs and shown by idPicButton; its camera button hides it and starts a
     * capture with REQUEST_FRONT_PHOTO.
     */
    private Dialog frontTipDialog;
    /**
     * Same role as frontTipDialog for the back photo, shown by myPicButton and tied to
     * REQUEST_BACK_PHOTO.
     */
    private Dialog backTipDialog;

    /**
     * Hidden hint views; each is made visible only after the matching photo passes the 5 MB check.
     */
    private TextView myPicTip;
    private TextView idPicTip;
    /**
     * 用于提交的身份证正面照片
     */
    private byte[] frontBytes;
    /**
     * 用于提交的身份证反面照片
     */
    private byte[] backBytes;

    /**
     * 是否同意填写
     */
    private boolean agreed = true;
    /**
     * Non-null means this side's photo was decoded and accepted, because an oversized photo sets
     * it back to null; together with backBitmap it decides whether submit is enabled.
     */
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;

    /**
     * Stays -1 unless the launch extras carry "cardNum"; any other value makes the back button
     * call finish() instead of UiEnvService.goBack().
     */
    private int fromActivity = -1;

    /**
     * Filled from the launch extras, cleared when the first field is emptied, and replaced on
     * submit by the confirm field's text with its spaces removed; SubmitCardTask sends this value.
     */
    private String cardNumber;
    /**
     * Set from the "cardinfo" extra of the 274/273 result and cleared when the first field is
     * emptied; a masked PAN longer than 10 characters switches submit validation to compare
     * against it.
     */
    private BankCardInfo bankCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initTipDialogs and initViews both call
        // findViewById on it.
        setContentView(R.layout.card_identity_photo_paysdk);
        initTipDialogs();
        // Must run before the extras block below, which writes to the EditTexts this method looks
        // up and gives them their spacing watchers.
        initViews();

        // "cardNo" prefills both fields and leaves them editable, while "cardNum" prefills them,
        // locks them and reads "fromAct". If both keys are present, "cardNum" wins because it is
        // handled second.
        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("cardNo")) {
            cardNumber = data.getString("cardNo");
            // setText passes through the spacing watcher added in initViews, so a number longer
            // than three digits shows up grouped in blocks of four.
            cardNumberEdit.setText(cardNumber);
            confirmCardNumberEdit.setText(cardNumber);
        }
        if (data != null && data.containsKey("cardNum")) {
            cardNumber = data.getString("cardNum");
            // Bundle.getInt returns 0 when "fromAct" is missing, which still differs from -1, so
            // the back button will finish().
            fromActivity = data.getInt("fromAct");
            cardNumberEdit.setText(cardNumber);
            confirmCardNumberEdit.setText(cardNumber);

            cardNumberEdit.setEnabled(false);
            cardNumberEdit.setFocusable(false);

            confirmCardNumberEdit.setEnabled(false);
            confirmCardNumberEdit.setFocusable(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Both dialogs always exist after onCreate; dismissing them here keeps a dialog that is
        // still showing from leaking its window when the activity goes away.
        frontTipDialog.dismiss();
        backTipDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 初始化提示对话框
     */
    private void initTipDialogs() {
        // The same tip layout is inflated twice, once per side, and only the tip image differs
        // between the two dialogs.
        View tipView = LayoutInflater.from(this).inflate(R.layout.tip_dialog_paysdk, null);
        ImageView img_tip = (ImageView) tipView.findViewById(R.id.img_tip);
        img_tip.setImageResource(R.drawable.tip_photo_front_paysdk);
        ImageView btnCamera = (ImageView) tipView.findViewById(R.id.goPictures);
        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // hide() keeps the dialog so the same instance can be shown again for a
                    // retake.
                    frontTipDialog.hide();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // This extra only asks for portrait; camera apps are free to ignore it.
                    cameraIntent.putExtra("android.intent.extra.screenOrientation",
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // An output file is requested only when external storage is mounted. Otherwise
                    // the camera returns a small thumbnail in the "data" extra, and
                    // onActivityResult repeats this same check to choose where to read from.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        try {
                            File vFile = new File(AppEnvService.getInstance().infoDir);
                            if (!vFile.isDirectory()) {
                                vFile.mkdirs();
                            }
                            // onActivityResult rebuilds this exact path to read the photo and then
                            // deletes it, so the file name must stay in sync with it.
                            File file = new File(AppEnvService.getInstance().infoDir + File.separator + "temp1.jpg");
                            if (Build.VERSION.SDK_INT >= 24) {
                                //设置7.0中共享文件分享路径
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CardIdentityPhotoActivity.this, getPackageName() + ".fileprovider", file));
                            } else {
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(file));
                            }

                        } catch (Exception e) {
                            // If this fails, the camera still starts without EXTRA_OUTPUT.
                            // onActivityResult then reads the missing temp file, gets a null
                            // bitmap and shows "拍照失败".
                            e.printStackTrace();
                        }
                    }
                    // The capture starts even when storage is not mounted; in that case the result
                    // carries the thumbnail instead.
                    startActivityForResult(cameraIntent, REQUEST_FRONT_PHOTO);
                } catch (Exception ex) {
                    // Catches failures such as no app being able to handle ACTION_IMAGE_CAPTURE;
                    // the dialog is already hidden and the user can tap the photo button again.
                    Log.e(LOG_TAG, "btnCamera##" + ex.toString());
                }
            }
        });

        frontTipDialog = new Dialog(this, R.style.Transparent_paysdk);
        frontTipDialog.setContentView(tipView);

        // Repeats the steps above for the back side, using temp2.jpg and REQUEST_BACK_PHOTO.
        tipView = LayoutInflater.from(this).inflate(R.layout.tip_dialog_paysdk, null);
        img_tip = (ImageView) tipView.findViewById(R.id.img_tip);
        img_tip.setImageResource(R.drawable.tip_photo_behind_paysdk);
        btnCamera = (ImageView) tipView.findViewById(R.id.goPictures);
        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    backTipDialog.hide();

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra("android.intent.extra.screenOrientation",
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        try {
                            File vFile = new File(AppEnvService.getInstance().infoDir);
                            if (!vFile.isDirectory()) {
                                vFile.mkdirs();
                            }
                            File file = new File(AppEnvService.getInstance().infoDir + File.separator + "temp2.jpg");
                            if (Build.VERSION.SDK_INT >= 24) {
                                //设置7.0中共享文件分享路径
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CardIdentityPhotoActivity.this, getPackageName() + ".fileprovider", file));
                            } else {
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(file));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startActivityForResult(cameraIntent, REQUEST_BACK_PHOTO);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "btnCamera##" + ex.toString());
                }
            }
        });

        backTipDialog = new Dialog(this, R.style.Transparent_paysdk);
        backTipDialog.setContentView(tipView);

        // Looked up in the activity layout, not the tip view; this works because setContentView
        // ran before this method.
        agreementIcon = ((TextView) this.findViewById(R.id.icon_agreement));

        myPicTip = (TextView) findViewById(R.id.ivMyPic_retip);
        idPicTip = (TextView) findViewById(R.id.ivIdPic_retip);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("信用卡认证");
        backButton = (ImageView) findViewById(R.id.img_back);

        cardNumberEdit = (EditText) findViewById(R.id.ed_cardofnumber_1);
        confirmCardNumberEdit = (EditText) findViewById(R.id.ed_cardofnumber_2);
        // Each field gets its own watcher instance, so grouping state is never shared between the
        // two fields.
        addCardNumberSpacing(cardNumberEdit);
        addCardNumberSpacing(confirmCardNumberEdit);

        idPicView = (ImageView) findViewById(R.id.ivIdPic);
        myPicView = (ImageView) findViewById(R.id.ivMyPic);

        myPicButton = (LinearLayout) findViewById(R.id.btnMyPic);
        idPicButton = (LinearLayout) findViewById(R.id.btnIdPic);

        agreeText = (TextView) findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "信用卡认证协议");
                bundle.putString("url", UrlConfig.URL_YINHANGKARENZHENG.getUrl());
                // Opens the agreement page through UiEnvService, passing the view id 68 and a
                // bundle with the title and url keys.
                UiEnvService.getInstance().showView(
                        68,
                        bundle);
            }
        });

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        // The tag tells the click handler what to do: 0 does nothing, 1 submits, 2 finishes.
        // onActivityResult sets it to 1 once both photos are accepted.
        submitButton.setTag(0);

        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the first field drops the card info from the card result, so validation
                // falls back to comparing the typed text. Reformatting never produces an empty
                // field, so it does not trigger this.
                if (s.toString().trim().length() == 0) {
                    bankCardInfo = null;
                    cardNumber = null;
                }
            }
        });

        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen opened with "cardNum" just closes itself; otherwise UiEnvService
                // handles navigation back.
                if (fromActivity != -1) {
                    finish();
                } else
                    UiEnvService.getInstance().goBack();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unboxes the Integer tag that was set with setTag; tag 0 falls through both
                // branches and does nothing.
                if ((Integer) v.getTag() == 1) {
                    if (agreed == false) {
                        UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this,
                                "未同意磁条卡认证协议无法提交");
                    } else {
                        // With a masked PAN longer than 10 characters, the confirm field with its
                        // spaces removed must equal the PAN with its spaces removed, and the
                        // trimmed fields must match each other. Any mismatch shows an alert and
                        // stops the submit.
                        if (bankCardInfo != null && bankCardInfo.getMaskedPAN() != null && bankCardInfo.getMaskedPAN().length() > 10) {
                            if (!bankCardInfo.getMaskedPAN().replaceAll(" ", "").
                                    equals(confirmCardNumberEdit.getText().
                                            toString().trim().replaceAll(" ", "")) || !
                                    confirmCardNumberEdit.getText().
                                            toString().trim().
                                            equals(cardNumberEdit.getText().
                                                    toString().trim())) {
                                UiEnvService.getInstance().showAlert(
                                        CardIdentityPhotoActivity.this,
                                        "两次输入的卡号不匹配", "");
                                return;
                            }
                        } else {
                            // Without usable card info, the confirm field must not be empty and
                            // the two trimmed fields must be equal. Spaces count in this
                            // comparison, but both fields are grouped by the same watcher, so
                            // equal digits give equal text.
                            if (confirmCardNumberEdit.getText().
                                    toString().trim().equals("")) {
                                UiEnvService.getInstance().showAlert(
                                        CardIdentityPhotoActivity.this,
                                        "请输入银行卡卡号", "");
                                return;
                            } else if (!cardNumberEdit.getText().toString().
                                    trim()
                                    .equals(confirmCardNumberEdit.getText().
                                            toString().trim())) {
                                UiEnvService.getInstance().showAlert(
                                        CardIdentityPhotoActivity.this,
                                        "两次输入的卡号不匹配", "");
                                return;
                            }
                        }

                        // Both branches yield the trimmed confirm text without spaces, for example
                        // "6222 0000 1111" becomes "622200001111"; this is the number the task
                        // sends.
                        if (confirmCardNumberEdit.getText().toString().
                                trim().contains(" ")) {
                            cardNumber = confirmCardNumberEdit.getText().toString().
                                    trim().
                                    replaceAll(" ", "");
                        } else {
                            cardNumber = confirmCardNumberEdit.getText().toString().
                                    trim();
                        }

                        // The task sends the current cardNumber, frontBytes and backBytes and
                        // reports the outcome through showResult.
                        SubmitCardTask submitCardTask = new SubmitCardTask(
                                CardIdentityPhotoActivity.this);
                        submitCardTask.executeFast(new Void[0]);
                    }

                } else if ((Integer) v.getTag() == 2) {
                    finish();
                }
            }
        });

        idPicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the dialog is shown here; the capture starts when its camera button is
                // tapped.
                frontTipDialog.show();
            }
        });

        myPicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backTipDialog.show();
            }
        });
        agreementIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 处理提交响应
     *
     */
    private class SubmitCardTask extends ActivityAsyncTask {

        public SubmitCardTask(Activity activity) {
            super(activity);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The array passed at submit is new Void[0], so the cast holds and requestCardAuth
            // receives no arguments.
            return requestCardAuth((Void[]) params);
        }

        @Override
        public void doStuffWithResult(Object result) {
            // Whatever requestCardAuth returned, including null, reaches showResult, which handles
            // null itself.
            showResult((General) result);
        }

        public General requestCardAuth(Void... params) {

            EncodeUtil encode = new EncodeUtil();

            // The byte arrays are the JPEGs stored by onActivityResult, and EncodeUtil turns each
            // into a String for the request.
            String mFront = encode.encodeBytes(frontBytes);
            String mBack = encode.encodeBytes(backBytes);

            return AppEnvService.getInstance().apiService.submitCardPhotos(cardNumber, mFront, mBack);
        }

        public void showResult(General general) {
            // Maps the result code to UI: null or -1 shows a load failure; 0 shows success and
            // navigates back; 29 hands RET_CODE_INVALID_TOKEN to FlowController; any other code
            // shows the server's msg.
            if (general == null || general.code == -1) {
                UiEnvService.getInstance().showToast(
                        CardIdentityPhotoActivity.this,
                        getString(R.string.load_fail_paysdk));
            } else if (general.code == 0) {

                UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this,
                        "提交成功");
                UiEnvService.getInstance().goBack();

            } else if (general.code == 29) {
                FlowController.returnResult(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
            } else {
                UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this,
                        general.msg);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FRONT_PHOTO) {
            try {
                // Must match the path given to the camera as EXTRA_OUTPUT for REQUEST_FRONT_PHOTO.
                String filePath =
                        AppEnvService.getInstance().infoDir + File.separator + "temp1.jpg";

                // The same storage check used at launch, so the file is read only when one was
                // requested.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first decode fills only the size fields of opts and allocates no
                        // pixels. computeSampleSize then turns those sizes, -1 and 800*800 =
                        // 640,000, into inSampleSize; a value of 4 would decode at a quarter of
                        // the width and height, which is 1/16 of the pixels.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, opts);
                        opts.inSampleSize = AppUtil
                                .computeSampleSize(opts, -1, 800 * 800);
                        opts.inJustDecodeBounds = false;
                        frontBitmap = BitmapFactory.decodeFile(filePath, opts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Returning here also skips the submit-state update at the end of this method.
                    if (data == null || data.getExtras() == null)
                        return;
                    frontBitmap = (Bitmap) data.getExtras().get("data");
                }

                // -- 如果相机拍摄失败，不执行后续语句
                if (frontBitmap == null) {
                    UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this, "拍照失败");
                } else {
                    ByteArrayOutputStream s = null;
                    try {
                        s = new ByteArrayOutputStream(1024);
                        // JPEG at quality 100 into a growable stream; the starting size of 1024
                        // bytes is only a hint.
                        frontBitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
                        frontBytes = null;
                        frontBytes = s.toByteArray();

                        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. Above it, frontBitmap
                        // becomes null, so the check at the end keeps submit disabled until a
                        // smaller photo is taken.
                        if (frontBytes.length <= 5 * 1024 * 1024) {
                            idPicView.setImageBitmap(frontBitmap);

                            idPicTip.setVisibility(View.VISIBLE);
                            if (backBitmap != null) {
                                // Switches the tag to submit only if the back side was already
                                // accepted; the final block below sets the enabled state again.
                                submitButton.setTag(1);
                                submitButton.setEnabled(true);
                            }
                        } else {
                            frontBitmap = null;
                            UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this,
                                    getString(R.string.upload_image_large_paysdk));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (s != null) {
                                s.close();
                            }
                            // Runs on both success and failure, so every capture of this side
                            // reuses a fresh temp1.jpg. Closing a ByteArrayOutputStream has no
                            // effect.
                            AppUtil.deleteFile(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "onActivityResult1##" + e.toString());
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "onActivityResult#1#" + ex.toString());
            }
        } else if (requestCode == REQUEST_BACK_PHOTO) {
            // Same steps as the front branch, using temp2.jpg, backBitmap, backBytes and
            // myPicView; here the tag moves to 1 only when frontBitmap is already set.
            try {
                String filePath =
                        AppEnvService.getInstance().infoDir + File.separator + "temp2.jpg";
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, opts);
                        opts.inSampleSize = AppUtil.computeSampleSize(opts, -1, 800 * 800);
                        opts.inJustDecodeBounds = false;
                        backBitmap = BitmapFactory.decodeFile(filePath, opts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (data == null || data.getExtras() == null)
                        return;
                    backBitmap = (Bitmap) data.getExtras().get("data");
                }

                if (backBitmap != null) {
                    ByteArrayOutputStream s = null;
                    try {
                        s = new ByteArrayOutputStream(1024);
                        backBitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
                        backBytes = null;
                        backBytes = s.toByteArray();

                        if (backBytes.length <= 5 * 1024 * 1024) {
                            myPicView.setImageBitmap(backBitmap);
                            myPicTip.setVisibility(View.VISIBLE);
                            if (frontBitmap != null) {
                                submitButton.setTag(1);
                                submitButton.setEnabled(true);
                            }
                        } else {
                            backBitmap = null;
                            UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this,
                                    getString(R.string.upload_image_large_paysdk));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (s != null) {
                                s.close();
                            }
                            AppUtil.deleteFile(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "onActivityResult1##" + e.toString());
                        }
                    }
                } else {
                    UiEnvService.getInstance().showToast(CardIdentityPhotoActivity.this, "拍照失败");
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "onActivityResult#2#" + ex.toString());
            }
        } else if (274 == requestCode && resultCode == 273) {
            // Handles request code 274 with result 273, reading the Serializable "cardinfo" extra.
            this.bankCardInfo = (BankCardInfo) data.getSerializableExtra("cardinfo");
            if (bankCardInfo != null && bankCardInfo.getMaskedPAN() != null && bankCardInfo.getMaskedPAN().length() > 10) {
                // Only a masked PAN longer than 10 characters fills the fields, and the spacing
                // watchers regroup it.
                cardNumberEdit.setText(bankCardInfo.getMaskedPAN());
                confirmCardNumberEdit.setText(bankCardInfo.getMaskedPAN());
            }
        }

        // Runs after every result, including cancelled captures and the card info result, so
        // submit is enabled exactly while both bitmaps are non-null.
        if (frontBitmap != null && backBitmap != null) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 输入卡号空格添加
     *
     * @param cardNumberEditText
     */
    public void addCardNumberSpacing(EditText cardNumberEditText) {
        // The watcher rewrites the field so its digits are grouped in fours, for example "1234
        // 5678 9012 3456", and keeps the cursor in place. Its state fields only carry values from
        // beforeTextChanged through to afterTextChanged.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;
            int currentLength = 0;
            boolean changed = false;
            int selectionStart = 0;
            private char[] strChar;
            private StringBuffer sBuffer = new StringBuffer();
            int spaceStrCount = 0;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // Records the length and the number of spaces before the edit; for example, "1234
                // 5678" gives 9 and 1.
                previousLength = s.length();
                if (sBuffer.length() > 0) {
                    sBuffer.delete(0, sBuffer.length());
                }
                spaceStrCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceStrCount += 1;
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentLength = s.length();
                // sBuffer was cleared in beforeTextChanged, so it now holds only the new text.
                sBuffer.append(s.toString());
                // 有内容并且有改变
                if (currentLength != previousLength && currentLength > 3 && !changed) {
                    changed = true;
                } else {
                    changed = false;
                }
            }

            public void afterTextChanged(Editable s) {

                if (changed) {

                    // The cursor position before the reformat, later shifted by the number of
                    // spaces added.
                    selectionStart = cardNumberEditText.getSelectionEnd();
                    // 去除空格
                    int index = 0;

                    // index does not advance after a deletion, so runs of several spaces are all
                    // removed.
                    while (index < sBuffer.length()) {
                        if (sBuffer.charAt(index) == ' ') {
                            sBuffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int temSpaceCount = 0;// 插入空格临时数
                    // 插入数据
                    for (int i = 0; i < sBuffer.length(); i++) {

                        // These positions are indices into the buffer as it grows, so each group
                        // of four ends with a space. Sixteen digits get three spaces (19
                        // characters), and a 17th digit brings a fourth space at 19.
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            sBuffer.insert(i, ' ');
                            temSpaceCount += 1;
                        }
                    }

                    // Typing a 5th digit into "1234" gives "1234 5": one space is added where
                    // there were none, so the cursor moves from 5 to 6. When spaces are removed,
                    // the cursor is not moved back and only the clamp below applies.
                    if (temSpaceCount > spaceStrCount) {
                        selectionStart = selectionStart
                                + (temSpaceCount - spaceStrCount);
                    }
                    strChar = new char[sBuffer.length()];
                    sBuffer.getChars(0, sBuffer.length(), strChar, 0);
                    String str = sBuffer.toString();

                    // Keeps the cursor inside the rebuilt text so that setSelection gets a valid
                    // index.
                    if (selectionStart > str.length()) {
                        selectionStart = str.length();
                    } else if (selectionStart < 0) {
                        selectionStart = 0;
                    }

                    // setText puts the cursor back at the start, so it is restored right
                    // afterwards; the nested watcher call this triggers is neutralised by the
                    // changed guard.
                    cardNumberEditText.setText(str);
                    Editable etable = cardNumberEditText.getText();
                    Selection.setSelection(etable, selectionStart);
                    changed = false;
                }
            }
        });
    }

}
