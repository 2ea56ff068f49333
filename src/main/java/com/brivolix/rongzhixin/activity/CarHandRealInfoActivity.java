/*
 * Collects five photos for an application tied to the ID passed in the "upload" intent extra,
 * uploads each photo on its own, then submits the five returned IDs together. Tapping a tile opens
 * a hint popup. Its button checks camera permission and starts the camera, which writes into a
 * fixed file for that slot. When the camera returns, onActivityResult decodes a preview and calls
 * upload, which Base64-encodes the file and posts it with TransType 1009. refreshData keeps the
 * server's Data value in the tile's content description. submit reads those values in slot order
 * and posts them with TransType 1091.
 */
package com.brivolix.rongzhixin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.model.CarHandUpImgBean;
import com.brivolix.rongzhixin.model.CarHandUpSingleImgBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.ReadImgToBinary2;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each slot number 1 to 5 is used three ways: as the popup's request code, as the camera activity
 * request code, and as the type passed to upload and refreshData. Adding a slot means extending
 * every chain below in step.
 */
@SuppressLint("WrongConstant")
public class CarHandRealInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Overlay shown while a request is in flight. Both upload and submit show it and dim the
     * window, and each HTTP callback hides it again.
     */
    private PercentRelativeLayout mLoding;
    /**
     * Clickable tiles for slots 1 to 5. Besides taking clicks, each tile's content description
     * holds the slot's upload state: the server's Data value after a successful upload, or the
     * bare slot number after a failed save.
     */
    private ImageView mImag1;
    private ImageView mImag2;
    private ImageView mImag3;
    private ImageView mImag4;
    private ImageView mImag5;
    /**
     * Small image views that show the decoded photo of each slot once its upload succeeds.
     */
    private ImageView mImags1;
    private ImageView mImags2;
    private ImageView mImags3;
    private ImageView mImags4;
    private ImageView mImags5;
    private Button mBtn;
    private Context mContext;
    /**
     * This value is 1, the same as mFlag1. It serves both as the camera permission request code
     * and as the base that onActivityResult adds slot offsets to.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * These slot numbers are compared with the requestCode passed to createPw and with requs.
     */
    private static final int mFlag1 = 1;
    private static final int mFlag2 = 2;
    private static final int mFlag3 = 3;
    private static final int mFlag4 = 4;
    private static final int mFlag5 = 5;
    /**
     * Camera output files, one per slot. createPw and onRequestPermissionsResult assign them
     * before starting the camera. onActivityResult rebuilds the same path if the field was lost.
     */
    private File file1;
    private File file2;
    private File file3;
    private File file4;
    private File file5;
    /**
     * Holds the hint popup that is currently shown. Its button listener dismisses it through this
     * field.
     */
    private PopupWindow pw;
    /**
     * Slot chosen in the last createPw call. It lets onRequestPermissionsResult open the camera
     * for the right slot once the camera permission is granted.
     */
    private int requs = 0;
    /**
     * Application ID read from the "upimg" extra. It is sent unchanged in both the single-photo
     * and the final request, so it is null if the extra is missing.
     */
    private String mOutCarID;
    /**
     * Server IDs gathered by submit in slot order. The list is cleared on every submit, so
     * repeated taps do not add up.
     */
    private ArrayList<String> mListUP = new ArrayList<>();
    private Gson mGson = new Gson();
    /**
     * Decoded previews kept from onActivityResult until refreshData shows them after the server
     * confirms the upload.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    private Bitmap bitmap5;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every resource here is looked up by type and name as strings through MResource, so a
        // renamed layout, id, string or drawable is not caught by the compiler.
        setContentView(MResource.getIdByName(this, "layout", "activity_handcar_realinfo"));
        mContext = this;
        mOutCarID = getIntent().getStringExtra("upimg");
        setTitle(getResources().getString(MResource.getIdByName(this, "string", "commitimg")), "", true);
        // The views must be bound before any click or activity result arrives, because those
        // handlers use the fields directly.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mLoding = (PercentRelativeLayout) findViewById(
                MResource.getIdByName(this, "id", "tip_ddsq"));
        mImag1 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_1"));
        mImag2 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_2"));
        mImag3 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_3"));
        mImag4 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_4"));
        mImag5 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_5"));
        mImags1 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_s1"));
        mImags2 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_s2"));
        mImags3 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_s3"));
        mImags4 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_s4"));
        mImags5 = (ImageView) findViewById(
                MResource.getIdByName(this, "id", "img_s5"));
        mBtn = (Button) findViewById(
                MResource.getIdByName(this, "id", "submit"));
        mImag1.setOnClickListener(this);
        mImag2.setOnClickListener(this);
        mImag3.setOnClickListener(this);
        mImag4.setOnClickListener(this);
        mImag5.setOnClickListener(this);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first. This class then matches the clicked view's id, which
        // is resolved by name again on every click.
        super.onClick(v);
        int mMyid = v.getId();
        if (mMyid == MResource.getIdByName(this, "id", "img_1")) {
            // Each tile opens the hint popup with its own title, sample drawable and slot number.
            // Slots 3 and 4 share the same sample drawable.
            createPw(getString(MResource.getIdByName(
                    mContext, "string", "car_text1")), MResource.getIdByName(
                    mContext, "drawable", "tip_sfzz"), 1);
        } else if (mMyid == MResource.getIdByName(this, "id", "img_2")) {
            createPw(getString(MResource.getIdByName(
                    mContext, "string", "car_text2")), MResource.getIdByName(
                    mContext, "drawable", "tip_sfzf"), 2);
        } else if (mMyid == MResource.getIdByName(this, "id", "img_3")) {
            createPw(getString(MResource.getIdByName(
                    mContext, "string", "car_text3")), MResource.getIdByName(
                    mContext, "drawable", "tip_jszf"), 3);
        } else if (mMyid == MResource.getIdByName(this, "id", "img_4")) {
            createPw(getString(MResource.getIdByName(
                    mContext, "string", "car_text4")), MResource.getIdByName(
                    mContext, "drawable", "tip_jszf"), 4);
        } else if (mMyid == MResource.getIdByName(this, "id", "img_5")) {
            createPw(getString(MResource.getIdByName(
                    mContext, "string", "car_text5")), MResource.getIdByName(
                    mContext, "drawable", "tip_yhkz"), 5);
        } else if (mMyid == MResource.getIdByName(this, "id", "submit")) {
            // The popup's own button has a separate listener, so only the page's submit button
            // reaches this branch.
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 5 map to slots 1 to 5 through TAKE_PHOTO_REQUEST_CODE + (slot - 1). A
        // cancelled camera result does not match any branch and is ignored.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // The file field can be null here if the activity was recreated while the camera was
            // open. The path is then rebuilt the same way createPw builds it.
            if (file1 == null) {
                // The name joins the integer id of the tip_sfzz drawable with the slot suffix. For
                // example, if that id were 2131230800, slot 1 would be 21312308001.jpg. All five
                // slots use the same drawable id and differ only in the suffix.
                file1 = new File(getExternalFilesDir(null),
                        MResource.getIdByName(
                                mContext, "drawable", "tip_sfzz") + "1.jpg");
                try {
                    // The file's existence is the only sign that the camera wrote the photo. A
                    // missing file counts as a failed save.
                    boolean newFile = file1.exists();
                    if (newFile) {
                        String path
                                = file1.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        // Decodes a preview using the tile's current on-screen width and height,
                        // then keeps it so refreshData can show it if the upload succeeds.
                        bitmap1 = ReadImgToBinary2.getBitmap(path, mImag1.getWidth(), mImag1.getHeight());
                        upload(file1, "1", 1, bitmap1);
                    } else {
                        // Resets the content description to the bare slot number, which is the
                        // value submit treats as "not yet uploaded".
                        mImag1.setContentDescription("1");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The field still points at the path given to the camera, so the photo is read
                // from there without checking that it exists.
                String path
                        = file1.getAbsolutePath().toString();
                bitmap1 = ReadImgToBinary2.getBitmap(path, mImag1.getWidth(), mImag1.getHeight());
                upload(file1, "1", 1, bitmap1);
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE + 1 && resultCode == RESULT_OK) {
            if (file2 == null) {
                file2 = new File(getExternalFilesDir(null),
                        MResource.getIdByName(
                                mContext, "drawable", "tip_sfzz") + "2.jpg");
                try {
                    boolean newFile = file2.exists();
                    if (newFile) {
                        String path
                                = file2.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        bitmap2 = ReadImgToBinary2.getBitmap(path, mImag2.getWidth(), mImag2.getHeight());
                        upload(file2, "2", 2, bitmap2);
                    } else {
                        mImag2.setContentDescription("2");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path
                        = file2.getAbsolutePath().toString();
                bitmap2 = ReadImgToBinary2.getBitmap(path, mImag2.getWidth(), mImag2.getHeight());
                upload(file2, "2", 2, bitmap2);
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE + 2 && resultCode == RESULT_OK) {
            if (file3 == null) {
                file3 = new File(getExternalFilesDir(null),
                        MResource.getIdByName(
                                mContext, "drawable", "tip_sfzz") + "3.jpg");
                try {
                    boolean newFile = file3.exists();
                    if (newFile) {
                        String path
                                = file3.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        bitmap3 = ReadImgToBinary2.getBitmap(path, mImag3.getWidth(), mImag3.getHeight());
                        upload(file3, "3", 3, bitmap3);
                    } else {
                        mImag3.setContentDescription("3");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path
                        = file3.getAbsolutePath().toString();
                bitmap3 = ReadImgToBinary2.getBitmap(path, mImag3.getWidth(), mImag3.getHeight());
                upload(file3, "3", 3, bitmap3);
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE + 3 && resultCode == RESULT_OK) {
            if (file4 == null) {
                file4 = new File(getExternalFilesDir(null),
                        MResource.getIdByName(
                                mContext, "drawable", "tip_sfzz") + "4.jpg");
                try {
                    boolean newFile = file4.exists();
                    if (newFile) {
                        String path
                                = file4.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        bitmap4 = ReadImgToBinary2.getBitmap(path, mImag4.getWidth(), mImag4.getHeight());
                        upload(file4, "4", 4, bitmap4);
                    } else {
                        mImag4.setContentDescription("4");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path
                        = file4.getAbsolutePath().toString();
                bitmap4 = ReadImgToBinary2.getBitmap(path, mImag4.getWidth(), mImag4.getHeight());
                upload(file4, "4", 4, bitmap4);
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE + 4 && resultCode == RESULT_OK) {
            if (file5 == null) {
                file5 = new File(getExternalFilesDir(null),
                        MResource.getIdByName(
                                mContext, "drawable", "tip_sfzz") + "5.jpg");
                try {
                    boolean newFile = file5.exists();
                    if (newFile) {
                        String path
                                = file5.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        bitmap5 = ReadImgToBinary2.getBitmap(path, mImag5.getWidth(), mImag5.getHeight());
                        upload(file5, "5", 5, bitmap5);
                    } else {
                        mImag5.setContentDescription("5");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path
                        = file5.getAbsolutePath().toString();
                bitmap5 = ReadImgToBinary2.getBitmap(path, mImag5.getWidth(), mImag5.getHeight());
                upload(file5, "5", 5, bitmap5);
            }
        }
    }

    /**
     * 上传
     *
     * @param file
     * @param num
     * @param type
     * @param bitmap
     */
    public void upload(File file, final String num, final int type, final Bitmap bitmap) {
        // The overlay and the 0.7 alpha stay until one of the two callbacks below restores them.
        mLoding.setVisibility(View.VISIBLE);
        backgroundAlpha(0.7f);
        // The photo is turned into a Base64 string before the file is removed. The delete result
        // is not checked.
        String imageBuf = ReadImgToBinary2.imgToBase64(file.getAbsolutePath(),
                400, 400, bitmap, null);
        file.delete(); // the photo is read; no copy stays on the phone
        // Request headers are signed with an MD5 of the transaction type joined with the
        // timestamp. For example, a timestamp of 123 gives the MD5 of "1009123" as TransKey, and
        // "123" as TrasnTimeSpan. submit builds its headers the same way with "1091".
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1009" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        //添加请求头
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("TransType", "1009");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp + "");
        //添加请求参数
        CarHandUpSingleImgBean bean = new CarHandUpSingleImgBean(imageBuf, num, mOutCarID, "1");
        String value = mGson.toJson(bean);

        OkHttpNew.post(map, value, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                mLoding.setVisibility(View.GONE);
                backgroundAlpha(1.0f);
                // An empty response only hides the overlay. The slot keeps its previous content
                // description, so submit's check still depends on that earlier value.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // An nResul of 1 means success. Any other value shows sMessage. If either key
                    // is missing, the JSONException is caught and only logged, so nothing else
                    // happens.
                    int responssss = object.getInt("nResul");
                    if (responssss == 1) {
                        refreshData(response, type);
                    } else {
                        String msggggg = object.getString("sMessage");
                        ToastUtils.showToast(mContext, msggggg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                mLoding.setVisibility(View.GONE);
                backgroundAlpha(1.0f);
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(mContext, errmsg);
                }
            }
        });
    }

    /**
     * 刷新
     *
     * @param response
     * @param type
     */
    private void refreshData(String response, int type) {
        // data stays null unless the response parses and nResul is 1. A null value is still
        // written to the tile below.
        String data = null;
        if (response == null || response.equals("")) {
            Toast.makeText(this, "上传图片失败，请重新上传", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            int responssss = object.getInt("nResul");
            if (responssss == 1) {
                // The server's Data value is the ID that submit later sends for this slot.
                data = object.getString("Data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Alpha is restored again here, even though the success callback has already done so.
        backgroundAlpha(1.0f);
        // The type picks which preview view and which tile get updated. A type outside 1 to 5
        // changes nothing.
        switch (type) {
            case 1:
                mImags1.setImageBitmap(bitmap1);
                mImag1.setContentDescription(data);
                break;
            case 2:
                mImags2.setImageBitmap(bitmap2);
                mImag2.setContentDescription(data);
                break;
            case 3:
                mImags3.setImageBitmap(bitmap3);
                mImag3.setContentDescription(data);
                break;
            case 4:
                mImags4.setImageBitmap(bitmap4);
                mImag4.setContentDescription(data);
                break;
            case 5:
                mImags5.setImageBitmap(bitmap5);
                mImag5.setContentDescription(data);
                break;
        }
    }

    /**
     * 弹出拍照提示，确认后调用相机拍照
     */
    private void createPw(String title, int photo, final int requestCode) {
        // The popup opens only if at least one of the two storage permissions is granted.
        // Otherwise, both permissions are requested with code 10000, which
        // onRequestPermissionsResult does not handle, so the user has to tap the tile again after
        // granting.
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 10000
            );
        } else {
            // The slot is saved before the popup opens, in case the camera permission request
            // below has to resume through onRequestPermissionsResult.
            requs = requestCode;
            View view = LayoutInflater.from(this)
                    .inflate(MResource.getIdByName(this, "layout", "pw_tip"), null);
            TextView tip_title = (TextView) view.findViewById(MResource.getIdByName(this, "id", "tip_title"));
            tip_title.setText(title);
            ImageView tip_photo = (ImageView) view.findViewById(MResource.getIdByName(this, "id", "tip_photo"));
            tip_photo.setImageResource(photo);
            Button submit = (Button) view.findViewById(MResource.getIdByName(this, "id", "submit"));
            // The popup is 5/7 of the screen width and half the screen height, using integer
            // division. For example, a 1080 × 1920 screen gives 771 × 960. The final true makes
            // the popup focusable.
            pw = new PopupWindow(view,
                    getResources().getDisplayMetrics().widthPixels * 5 / 7,
                    getResources().getDisplayMetrics().heightPixels / 2, true);
            pw.setOutsideTouchable(false);
            // An empty BitmapDrawable gives the popup a background object that is not null.
            pw.setBackgroundDrawable(new BitmapDrawable());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission, the permission is requested only on API 23 and
                    // above, under TAKE_PHOTO_REQUEST_CODE. The camera is then opened from
                    // onRequestPermissionsResult using requs. On lower levels, nothing is
                    // requested and the popup just closes.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                        }
                    } else {
                        if (requestCode == mFlag1) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file is reassigned on each capture, so a retake overwrites the
                            // same path that onActivityResult reads.
                            file1 = new File(getExternalFilesDir(null),
                                    MResource.getIdByName(
                                            mContext, "drawable", "tip_sfzz") + "1.jpg");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT > 19) {
                                //通过FileProvider创建一个content类型的Uri
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority is the "packagename" string resource followed by
                                // ".fileprovider". It must match a provider declared for this app,
                                // or getUriForFile throws.
                                imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                        MResource.getIdByName(mContext, "string", "packagename"
                                        )) + ".fileprovider", file1);
                            } else {
                                imageUri = Uri.fromFile(file1);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // The slot number becomes the activity request code. onActivityResult
                            // decodes it back as TAKE_PHOTO_REQUEST_CODE + (slot - 1).
                            startActivityForResult(intent, requestCode);
                        } else if (requestCode == mFlag2) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            file2 = new File(getExternalFilesDir(null),
                                    MResource.getIdByName(
                                            mContext, "drawable", "tip_sfzz") + "2.jpg");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                        MResource.getIdByName(mContext, "string", "packagename"
                                        )) + ".fileprovider", file2);
                            } else {
                                imageUri = Uri.fromFile(file2);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, requestCode);
                        } else if (requestCode == mFlag3) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            file3 = new File(getExternalFilesDir(null),
                                    MResource.getIdByName(
                                            mContext, "drawable", "tip_sfzz") + "3.jpg");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                        MResource.getIdByName(mContext, "string", "packagename"
                                        )) + ".fileprovider", file3);
                            } else {
                                imageUri = Uri.fromFile(file3);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, requestCode);
                        } else if (requestCode == mFlag4) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            file4 = new File(getExternalFilesDir(null),
                                    MResource.getIdByName(
                                            mContext, "drawable", "tip_sfzz") + "4.jpg");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                        MResource.getIdByName(mContext, "string", "packagename"
                                        )) + ".fileprovider", file4);
                            } else {
                                imageUri = Uri.fromFile(file4);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, requestCode);
                        } else if (requestCode == mFlag5) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            file5 = new File(getExternalFilesDir(null),
                                    MResource.getIdByName(
                                            mContext, "drawable", "tip_sfzz") + "5.jpg");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                        MResource.getIdByName(mContext, "string", "packagename"
                                        )) + ".fileprovider", file5);
                            } else {
                                imageUri = Uri.fromFile(file5);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, requestCode);
                        }
                    }
                    // The popup is dismissed in every branch, including when a permission is
                    // requested. Dismissing triggers the listener below, which restores full
                    // alpha.
                    pw.dismiss();
                }
            });
            // The window is dimmed before the popup shows. The dismiss listener is the only place
            // that undoes this for the popup.
            backgroundAlpha(0.7f);
            pw.showAtLocation(view, Gravity.CENTER, 0, 0);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the camera permission request made from the popup button. Any other code,
        // including 10000 for storage, is left to the base class.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            // grantResults can be empty if the request was interrupted, so the length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The photo result is matched by the slot that requested the camera
                if (requs == mFlag1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file1 = new File(getExternalFilesDir(null),
                            MResource.getIdByName(
                                    mContext, "drawable", "tip_sfzz") + "1.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                MResource.getIdByName(mContext, "string", "packagename"
                                )) + ".fileprovider", file1);
                    } else {
                        imageUri = Uri.fromFile(file1);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // requs is passed as the request code, so the result reaches the matching
                    // branch of onActivityResult just as a direct launch from the popup would.
                    startActivityForResult(intent, requs);
                } else if (requs == mFlag2) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file2 = new File(getExternalFilesDir(null),
                            MResource.getIdByName(
                                    mContext, "drawable", "tip_sfzz") + "2.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                MResource.getIdByName(mContext, "string", "packagename"
                                )) + ".fileprovider", file2);
                    } else {
                        imageUri = Uri.fromFile(file2);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                } else if (requs == mFlag3) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file3 = new File(getExternalFilesDir(null),
                            MResource.getIdByName(
                                    mContext, "drawable", "tip_sfzz") + "3.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                MResource.getIdByName(mContext, "string", "packagename"
                                )) + ".fileprovider", file3);
                    } else {
                        imageUri = Uri.fromFile(file3);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                } else if (requs == mFlag4) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file4 = new File(getExternalFilesDir(null),
                            MResource.getIdByName(
                                    mContext, "drawable", "tip_sfzz") + "4.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                MResource.getIdByName(CarHandRealInfoActivity.this, "string", "packagename"
                                )) + ".fileprovider", file4);
                    } else {
                        imageUri = Uri.fromFile(file4);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                } else if (requs == mFlag5) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file5 = new File(getExternalFilesDir(null),
                            MResource.getIdByName(
                                    mContext, "drawable", "tip_sfzz") + "5.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(mContext, getResources().getString(
                                MResource.getIdByName(CarHandRealInfoActivity.this, "string", "packagename"
                                )) + ".fileprovider", file5);
                    } else {
                        imageUri = Uri.fromFile(file5);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }
            } else {
                // After a denial, the slot's file and tile are left unchanged. The user can tap
                // the tile again to retry.
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "相机已获得授权！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "相机未获得授权！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window. 0.7 dims it behind the popup or loading
        // overlay, and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 提交
     */
    private void submit() {
        // The list is rebuilt from the tiles each time, so a failed earlier submit leaves nothing
        // behind.
        mListUP.clear();
        // Slots are checked in order 1 to 5. The first slot whose content description still equals
        // its own number shows that slot's prompt and stops the submit. getContentDescription must
        // not be null for any slot that is reached.
        if (mImag1.getContentDescription().toString().equals("1")) {
            Toast.makeText(this, "请拍摄身份证正面照", Toast.LENGTH_SHORT).show();
        } else {
            // Each accepted value is the Data ID stored by refreshData, so list position matches
            // slot order.
            mListUP.add(mImag1.getContentDescription().toString());
            if (mImag2.getContentDescription().toString().equals("2")) {
                Toast.makeText(this, "请拍摄身份证反面照", Toast.LENGTH_SHORT).show();
            } else {
                mListUP.add(mImag2.getContentDescription().toString());
                if (mImag3.getContentDescription().toString().equals("3")) {
                    Toast.makeText(this, "请拍摄驾驶证正面照", Toast.LENGTH_SHORT).show();
                } else {
                    mListUP.add(mImag3.getContentDescription().toString());
                    if (mImag4.getContentDescription().toString().equals("4")) {
                        Toast.makeText(this, "请拍摄驾驶证反面照", Toast.LENGTH_SHORT).show();
                    } else {
                        mListUP.add(mImag4.getContentDescription().toString());
                        if (mImag5.getContentDescription().toString().equals("5")) {
                            Toast.makeText(this, "请拍摄银行卡正面照", Toast.LENGTH_SHORT).show();
                        } else {
                            mListUP.add(mImag5.getContentDescription().toString());
                            mLoding.setVisibility(View.VISIBLE);
                            backgroundAlpha(0.7f);
                            // This point is reached only after five adds following the clear, so
                            // the list holds one ID per slot.
                            if (mListUP.size() == 5) {
                                long transTyp = EncryptionHelper.getDate();
                                String transTy = "1091" + transTyp;
                                String transKe = EncryptionHelper.md5(transTy);
                                //添加请求头
                                Map<String, String> map = new ArrayMap<String, String>();
                                map.put("TransType", "1091");
                                map.put("TransKey", transKe);
                                map.put("TrasnTimeSpan", transTyp + "");
                                //添加请求参数
                                CarHandUpImgBean bean = new CarHandUpImgBean(mListUP, mOutCarID);
                                String value = mGson.toJson(bean);
                                OkHttpNew.post(map, value, new HttpCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        mLoding.setVisibility(View.GONE);
                                        backgroundAlpha(1.0f);
                                        if (TextUtils.isEmpty(response)) {
                                            return;
                                        }
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int responssss = object.getInt("nResul");
                                            // sMessage is read before nResul is compared. A
                                            // response without sMessage throws, the exception is
                                            // only logged, and the page stays open even when
                                            // nResul is 1.
                                            String msggggg = object.getString("sMessage");
                                            if (responssss == 1) {
                                                // On success, the status page opens with intype "1",
                                                // and this activity finishes so Back does not return
                                                // to the photo form.
                                                startActivity(new Intent(mContext, CarHandSqStateActivity.class)
                                                        .putExtra("intype", "1"));
                                                ToastUtils.showToast(mContext, "提交成功");
                                                finish();
                                            } else {
                                                ToastUtils.showToast(mContext, msggggg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errmsg) {
                                        // On failure, the form stays as it was. Uploaded IDs are
                                        // kept in the tiles, so submit can be tapped again without
                                        // retaking photos.
                                        mLoding.setVisibility(View.GONE);
                                        backgroundAlpha(1.0f);
                                        if (!TextUtils.isEmpty(errmsg)) {
                                            ToastUtils.showToast(mContext, errmsg);
                                        }
                                    }
                                });
                            } else {
                                mLoding.setVisibility(View.GONE);
                                backgroundAlpha(1.0f);
                            }
                        }
                    }
                }
            }
        }
    }
}
