/*
 * Collects six merchant certification photos and submits them in two stages. On start it shows any
 * images already on the server, matching each path to a slot by its "N.jpg" ending. Tapping a slot
 * opens a guide popup. Confirming it checks camera permission and starts a camera capture into an
 * app file. The result is encoded, uploaded on its own, and the returned server path is kept as
 * that slot's ImageView content description. Submit reads all six descriptions in slot order and
 * sends them in one batch request. The slot number travels through requs, the request code, the
 * file suffix and the "num" field, so these must stay in step.
 */
package com.brivolix.rongzhixin.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.BaseActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.bean.UpAllOnBean;
import com.brivolix.rongzhixin.bean.UpImgOnBean;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.ReadImgToBinary2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload progress for each slot is held in the content description of img_1 to img_6 rather than
 * in fields: submit, UpPhoto and the start-up loop all read or write it there.
 */
@SuppressLint("WrongConstant")
public class BusinessCertificationActivity extends BaseActivity {
    /**
     * Shares the value 1 with BUSINESS_LICENSE_PHOTO_CODE without clashing, because this code only
     * reaches onRequestPermissionsResult while the slot codes only reach onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * Slot codes 1 to 6 each serve as the camera request code, the digit in the captured file
     * name, the "num" sent with a single upload and the index of the img_N view that shows the
     * result.
     */
    private static final int BUSINESS_LICENSE_PHOTO_CODE = 1;
    private static final int SCENE_PHOTO_CODE = 2;
    private static final int ID_FRONT_PHOTO_CODE = 3;
    private static final int ID_BACK_PHOTO_CODE = 4;
    private static final int ID_HAND_HELD_PHOTO_CODE = 5;
    private static final int BANK_CARD_PHOTO_CODE = 6;
    private Context mContext;
    /**
     * Each of these views opens the guide popup for one slot, in order 1 to 6; img_1 to img_6
     * below show the photos and carry their server paths.
     */
    private ImageView yyzz,jycjz,sfzz,sfzf,scsfz,yhkz;
    private ImageView img_1,img_2,img_3,img_4,img_5,img_6;
    private PercentRelativeLayout image_return,tip_ddsq;
    private PopupWindow pw;
    /**
     * Server image paths passed in by the caller; read once at start-up to fill the slots, and
     * trimmed by delete() after a failed single upload.
     */
    private ArrayList<String> list=new ArrayList<>();
    /**
     * One capture file and one downscaled preview bitmap per slot; a file field stays set once
     * that slot has been photographed, which delete() relies on.
     */
    private File file1,file2,file3,file4,file5,file6;
    private Bitmap bitmap1,bitmap2,bitmap3,bitmap4,bitmap5,bitmap6;
    /**
     * id is the numeric merchant key sent with the batch upload; requs remembers the slot chosen
     * in the popup so the permission callback can start the right capture.
     */
    private int id,requs=0;
    private String merchantNo,IsRecharge,merchantID;
    private String phone = "1111";
    /**
     * Target edge in pixels for both the Picasso previews and the base64 encoding of a capture.
     */
    private static final int size=400;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, ids, drawables and strings are all looked up by name through MResource, so each
        // name used in this class must exist as a resource of that type.
        setContentView(MResource.getIdByName(this,"layout","activity_business_certification"));
        mContext=this;

        image_return=(PercentRelativeLayout) findViewById(MResource.getIdByName(this,"id","left_return"));
        image_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button submit = (Button)findViewById(MResource.getIdByName(this,"id","submit")); //提交按钮
        tip_ddsq = (PercentRelativeLayout) findViewById(MResource.getIdByName(this,"id","tip_ddsq"));

        // The caller must pass the "list" extra, because the loop below calls size() on it
        // directly.
        list = getIntent().getStringArrayListExtra("list");//网络图片地址
        phone = WholeConfig.mLoginBean.getMerchant().getPhoneNumber(); //手机号码
        // parseInt throws if the "merchantID" extra is missing or not a decimal number, so the
        // screen cannot start without a valid merchant key.
        id = Integer.parseInt(getIntent().getStringExtra("merchantID")); //主键ID
        merchantNo = getIntent().getStringExtra("merchantNO");
        IsRecharge = getIntent().getStringExtra("IsRecharge");
        Log.d("zanZQ","merchantNo: "+merchantNo);
        yyzz=(ImageView)findViewById(MResource.getIdByName(this,"id","img_yyzz"));
        jycjz=(ImageView)findViewById(MResource.getIdByName(this,"id","img_jycjz"));
        sfzz=(ImageView)findViewById(MResource.getIdByName(this,"id","img_sfzz"));
        sfzf=(ImageView)findViewById(MResource.getIdByName(this,"id","img_sfzf"));
        scsfz=(ImageView)findViewById(MResource.getIdByName(this,"id","img_scsfz"));
        yhkz=(ImageView)findViewById(MResource.getIdByName(this,"id","img_yhkz"));


        img_1=(ImageView)findViewById(MResource.getIdByName(this,"id","img_1"));
        img_2=(ImageView)findViewById(MResource.getIdByName(this,"id","img_2"));
        img_3=(ImageView)findViewById(MResource.getIdByName(this,"id","img_3"));
        img_4=(ImageView)findViewById(MResource.getIdByName(this,"id","img_4"));
        img_5=(ImageView)findViewById(MResource.getIdByName(this,"id","img_5"));
        img_6=(ImageView)findViewById(MResource.getIdByName(this,"id","img_6"));

        //如果网络图片地址不为空展示出来
        for (int i=0;i<list.size() ;i++){
            String s = list.get(i);
            String check = UrlConfig.PHOTO_URI+s;
            Log.d("zanZQ","check: "+check);
            if (check.contains("1.jpg")){
                // Both caches are bypassed so that an image re-uploaded under the same name is
                // fetched fresh instead of shown from an old copy.
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_1);
                // The slot keeps the relative path, without the PHOTO_URI prefix, which is the
                // form the batch upload sends back to the server.
                img_1.setContentDescription(list.get(i));
            }else if (check.contains("2.jpg")){
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_2);
                img_2.setContentDescription(list.get(i));
            }else if (check.contains("3.jpg")){
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_3);
                img_3.setContentDescription(list.get(i));
            }else if (check.contains("4.jpg")){
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_4);
                img_4.setContentDescription(list.get(i));
            }else if (check.contains("5.jpg")){
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_5);
                img_5.setContentDescription(list.get(i));
            }else if (check.contains("6.jpg")){
                Picasso.with(this).load(check).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(size,size).into(img_6);
                img_6.setContentDescription(list.get(i));
            }
        }
        //提交按钮
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every tap so repeated submits do not pile up paths from earlier
                // attempts.
                listUP.clear();
                // A slot counts as still empty while its description equals its own digit; the
                // checks run in slot order and stop at the first empty slot, showing a toast that
                // names the missing photo.
                if (img_1.getContentDescription().toString().equals("1")){
                    Toast.makeText(BusinessCertificationActivity.this,"请上传营业执照照片",Toast.LENGTH_SHORT).show();
                }else {
                    listUP.add(img_1.getContentDescription().toString());
                    if (img_2.getContentDescription().toString().equals("2")){
                        Toast.makeText(BusinessCertificationActivity.this,"请上传经营场景照照片",Toast.LENGTH_SHORT).show();
                    }else {
                        listUP.add(img_2.getContentDescription().toString());
                        if (img_3.getContentDescription().toString().equals("3")){
                            Toast.makeText(BusinessCertificationActivity.this,"请上传身份证人像面照片",Toast.LENGTH_SHORT).show();
                        }else {
                            listUP.add(img_3.getContentDescription().toString());
                            if (img_4.getContentDescription().toString().equals("4")){
                                Toast.makeText(BusinessCertificationActivity.this,"请上传身份证徽面照片",Toast.LENGTH_SHORT).show();
                            }else {
                                listUP.add(img_4.getContentDescription().toString());
                                if (img_5.getContentDescription().toString().equals("5")){
                                    Toast.makeText(BusinessCertificationActivity.this,"请上传手持身份证照片",Toast.LENGTH_SHORT).show();
                                }else {
                                    listUP.add(img_5.getContentDescription().toString());
                                    if (img_6.getContentDescription().toString().equals("6")){
                                        Toast.makeText(BusinessCertificationActivity.this,"请上传结算银行卡照片",Toast.LENGTH_SHORT).show();
                                    }else {
                                        listUP.add(img_6.getContentDescription().toString());
                                        // The waiting overlay and dimming stay on until
                                        // UpPhotoPath handles the batch response.
                                        tip_ddsq.setVisibility(View.VISIBLE);
                                        backgroundAlpha(0.7f);
                                        if (listUP.size()==6){
                                            // The batch carries the merchant key as a string
                                            // together with the six paths in slot order 1 to 6.
                                            UpAllOnBean bean=new UpAllOnBean(id+"",listUP);
                                            upAllIma(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
        // Each slot listener passes its popup title, its guide drawable and its slot code; the
        // code becomes the camera request code later.
        yyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw("营业执照",MResource.getIdByName(mContext,"drawable","tip_yyzz"),1);
            }
        });

        jycjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw("经营场景照",MResource.getIdByName(mContext,"drawable","tip_jycjz"),2);
            }
        });
        sfzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw("身份证人像面",MResource.getIdByName(mContext,"drawable","tip_sfzz"),3);
            }
        });
        sfzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw("身份证国徽面",MResource.getIdByName(mContext,"drawable","tip_sfzf"),4);
            }
        });
        scsfz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other slots, this title comes from a string resource instead of a
                // literal.
                createPw(getString(MResource.getIdByName(mContext,"string","pw_id_n")),MResource.getIdByName(mContext,"drawable","tip_scsfz"),5);
            }
        });
        yhkz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPw("结算银行卡正面",MResource.getIdByName(mContext,"drawable","tip_yhkz"),6);
            }
        });
    }
    /**
     * Paths collected by submit for the batch upload, in slot order.
     */
    private ArrayList<String> listUP=new ArrayList<>();
    /**
     * Serializes both request beans to the JSON body.
     */
    private Gson mGson= new Gson();
    //批量上传图片
    private void upAllIma(UpAllOnBean bean) {
        // Builds the signing headers: TransKey is the MD5 of the transaction code followed by the
        // timestamp, and that same timestamp is sent in TrasnTimeSpan. For a timestamp of 1234,
        // the key is md5("10471234").
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1047"+transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType","1047");
        map.put("TransKey",transKe);
        // The header name is sent exactly as spelled here.
        map.put("TrasnTimeSpan",transTyp+"");

        final String value = mGson.toJson(bean);
        // The serialized bean goes as the body with the headers above, and every outcome ends in
        // UpPhotoPath, which clears the overlay.
        OkHttpNew.post(map, value, new HttpCallback() {
            @Override
            public void onFailure(String errmsg) {
                if(!TextUtils.isEmpty(errmsg)){
                    ToastUtils.showToast(mContext,errmsg);
                }

                UpPhotoPath(null);
            }

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        // Both outcomes forward the raw response because UpPhotoPath reads nResul
                        // again; only empty bodies, transport failures and unparsable JSON turn
                        // into null.
                        if( object.getInt("nResul")==1){
                            UpPhotoPath(response);
                        }else {
                            UpPhotoPath(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UpPhotoPath(null);
                    }
                }else {
                    UpPhotoPath(null);
                }
            }
        });
    }

    //上传拍摄的照片
    public void upload(File file, String num, final int type, Bitmap bitmap) {
        // The overlay goes up before encoding so the user sees progress for the whole
        // encode-and-send step.
        tip_ddsq.setVisibility(View.VISIBLE);
        backgroundAlpha(0.7f);
        if (file!=null){
            // The capture is read from its path, scaled toward size by size and encoded as base64
            // with the preview bitmap, then sent with the slot digit and merchant number.
            UpImgOnBean bean = new UpImgOnBean(ReadImgToBinary2.imgToBase64(file.getAbsolutePath(),size,size,bitmap,null),num,merchantNo);
            file.delete(); // the photo is read; no copy stays on the phone
        // The request is sent only after the capture file has been deleted, so nothing after this
        // point reads the file.
        uploadSingle(bean,type);
        }else {
            // A null file means there was nothing to send, so only the overlay is hidden.
            tip_ddsq.setVisibility(View.GONE);
        }

    }
    //单张上传图片
    public void uploadSingle(UpImgOnBean bean, final int type) {
        // Same signing scheme as the batch upload, using transaction code "1009" instead.
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1009"+transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType","1009");
        map.put("TransKey",transKe);
        map.put("TrasnTimeSpan",transTyp+"");

        final String value = mGson.toJson(bean);
        OkHttpNew.post(map, value, new HttpCallback() {
            @Override
            public void onFailure(String errmsg) {
                tip_ddsq.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errmsg)){
                    ToastUtils.showToast(mContext,errmsg);
                }
                // Type 0 matches no slot, but UpPhoto returns early on null anyway, so any failure
                // goes through its error path.
                UpPhoto(null,0);
            }

            @Override
            public void onSuccess(String response) {
                tip_ddsq.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only nResul 1 forwards the response; any other result becomes null so
                        // that UpPhoto shows the retry toast and runs delete().
                        if( object.getInt("nResul")==1){
                            UpPhoto(response,type);
                        }else {
                            UpPhoto(null,type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UpPhoto(null,0);
                    }
                }else {
                    UpPhoto(null,0);
                }
            }
        });
    }
    //单张上传图片的结果
    public void UpPhoto(String info, int type) {
        // On null or empty input it shows a retry toast, prunes list through delete(), restores
        // the window and returns without touching any slot. Otherwise data becomes the "Data"
        // string when nResul is 1, and stays null when nResul differs or the JSON fails to parse.
        String data = null;
        try {
            if (info == null || info.equals("")) {
                Toast.makeText(BusinessCertificationActivity.this, "上传图片失败，请重新上传", Toast.LENGTH_SHORT).show();
                delete();
                backgroundAlpha(1f);
                return;
            } else {
                JSONObject object = new JSONObject(info);
                int nResul = object.getInt("nResul");
                if (nResul == 1) {
                    data = object.getString("Data");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only with a non-empty response, so the slot is filled even when data stayed
        // null.
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        // The slot code picks the view to update. For example, type 3 puts bitmap3 on img_3 and
        // stores the returned path as its description, which submit later sends. Type 0 or any
        // other value changes no slot.
        switch (type) {
            case BUSINESS_LICENSE_PHOTO_CODE:
                Log.d("zanZQ","UpPhoto:1 ");
                img_1.setImageBitmap(bitmap1);
                img_1.setContentDescription(data);
                break;
            case SCENE_PHOTO_CODE:
                Log.d("zanZQ","UpPhoto: 2");
                img_2.setImageBitmap(bitmap2);
                img_2.setContentDescription(data);
                break;
            case ID_FRONT_PHOTO_CODE:
                Log.d("zanZQ","UpPhoto:3 ");
                img_3.setImageBitmap(bitmap3);
                img_3.setContentDescription(data);
                break;
            case ID_BACK_PHOTO_CODE:
                Log.d("zanZQ","UpPhoto:4 ");
                img_4.setImageBitmap(bitmap4);
                img_4.setContentDescription(data);
                break;
            case ID_HAND_HELD_PHOTO_CODE:
                Log.d("zanZQ","UpPhoto:5 ");
                img_5.setImageBitmap(bitmap5);
                img_5.setContentDescription(data);
                break;
            case BANK_CARD_PHOTO_CODE:
                img_6.setImageBitmap(bitmap6);
                img_6.setContentDescription(data);
                Log.d("zanZQ","UpPhoto: 6"+id);
                break;
        }
        Log.d("zanZQ","UpPhoto: "+info);

    }
    //批量上传图片返回
    public void UpPhotoPath(String info) {
        // The overlay and dimming are cleared first, so every outcome below leaves the screen
        // usable.
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        if (info == null || info.equals("")) {
            Toast.makeText(BusinessCertificationActivity.this, "上传图片失败，请重新上传", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(info);
                int nResul = object.getInt("nResul");
                // Only nResul 1 counts as success; any other value shows "上传失败" and the user stays
                // on this screen to try again.
                if (nResul == 1) {
                    Toast.makeText(BusinessCertificationActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // The check state is written to the shared login bean, so later screens
                    // reading it see the new value without reloading it.
                    WholeConfig.mLoginBean.getMerchant().setCheckState(1);
                    // The next screen is started before this one finishes, so the user lands there
                    // instead of on the screen below.
                    startActivity(new Intent(BusinessCertificationActivity.this, FirstActivity.class));
                    finish();
                } else {
                    Toast.makeText(BusinessCertificationActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //返回
    public void image_return(View view) {
        // Same effect as the left_return listener set up in onCreate.
        finish();
    }
    //图片上传指南弹框
    private void createPw(final String title, final int photo, final int requestCode) {
        // Kept in a field because the permission callback receives only TAKE_PHOTO_REQUEST_CODE
        // and must learn the slot from here.
        requs=requestCode;
        View view = LayoutInflater.from(BusinessCertificationActivity.this).inflate(MResource.getIdByName(this,"layout","pw_tip"),null);
        TextView tip_title=(TextView)view.findViewById(MResource.getIdByName(this,"id","tip_title"));
        tip_title.setText(title);
        ImageView tip_photo=(ImageView)view.findViewById(MResource.getIdByName(this,"id","tip_photo"));
        tip_photo.setImageResource(photo);
        Button submit = (Button) view.findViewById(MResource.getIdByName(this,"id","submit"));
        // The popup is five-sevenths of the screen width and half its height, with integer
        // division; a 1080 by 1920 screen gives 771 by 960. The last argument makes it focusable.
        pw = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels*5/7, getResources().getDisplayMetrics().heightPixels/2, true);
        pw.setOutsideTouchable(false);
        pw.setBackgroundDrawable(new BitmapDrawable());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the popup only requests it on API 23 and above, and
                // the capture then starts from onRequestPermissionsResult; with permission it
                // starts here.
                if(ContextCompat.checkSelfPermission(BusinessCertificationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.requestPermissions(BusinessCertificationActivity.this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                    }
                }else {
                    if (requestCode == BUSINESS_LICENSE_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The file name is the guide drawable's resource id, followed by the slot
                        // digit and ".jpg", in the app's external files directory. For an id N the
                        // name is "N1.jpg". onActivityResult rebuilds the same name when the field
                        // is null.
                        file1 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_yyzz")+"1.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // FileProvider turns the file into a content URI. The authority, the
                            // packagename string plus ".fileprovider", must match a provider
                            // declared for the app, or getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file1);
                        } else {
                            imageUri = Uri.fromFile(file1);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // The slot code is the request code, so onActivityResult can tell which
                        // slot the capture belongs to.
                        startActivityForResult(intent, requestCode);
                    }else if (requestCode == SCENE_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        file2 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_jycjz")+"2.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file2);
                        } else {
                            imageUri = Uri.fromFile(file2);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }else if (requestCode == ID_FRONT_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        file3 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_sfzz")+"3.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file3);
                        } else {
                            imageUri = Uri.fromFile(file3);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }else if (requestCode == ID_BACK_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        file4 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_sfzf")+"4.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file4);
                        } else {
                            imageUri = Uri.fromFile(file4);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }else if (requestCode == ID_HAND_HELD_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        file5 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_scsfz")+"5.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file5);
                        } else {
                            imageUri = Uri.fromFile(file5);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }else if (requestCode == BANK_CARD_PHOTO_CODE) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        file6 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_yhkz")+"6.jpg");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT>= 24) {
                            //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(BusinessCertificationActivity.this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file6);
                        } else {
                            imageUri = Uri.fromFile(file6);
                        }
                        //指定拍照输出路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, requestCode);
                    }
                }
                // Dismissing in every case fires poponDismissListener, which restores full window
                // opacity.
                pw.dismiss();
            }
        });
        // The window is dimmed before the popup shows, and the dismiss listener is what undoes it.
        backgroundAlpha(0.7f);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        pw.setOnDismissListener(new poponDismissListener());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant this repeats the popup's capture launch for the slot saved in requs; a
        // denial only shows a toast and no capture starts.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requs == BUSINESS_LICENSE_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file1 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_yyzz")+"1.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file1);
                    } else {
                        imageUri = Uri.fromFile(file1);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }else if (requs == SCENE_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file2 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_jycjz")+"2.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file2);
                    } else {
                        imageUri = Uri.fromFile(file2);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }else if (requs == ID_FRONT_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file3 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_sfzz")+"3.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file3);
                    } else {
                        imageUri = Uri.fromFile(file3);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }else if (requs == ID_BACK_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file4 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_sfzf")+"4.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file4);
                    } else {
                        imageUri = Uri.fromFile(file4);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }else if (requs == ID_HAND_HELD_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file5 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_scsfz")+"5.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file5);
                    } else {
                        imageUri = Uri.fromFile(file5);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }else if (requs == BANK_CARD_PHOTO_CODE) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    file6 = new File(getExternalFilesDir(null),MResource.getIdByName(mContext,"drawable","tip_yhkz")+"6.jpg");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT>= 24) {
                        //当输出文件的路径的URI使用file://格式，在Android 7.0以后的系统中就会发生异常，所以这里我们使用FileProvider代替该路径
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        imageUri = FileProvider.getUriForFile(this, getResources().getString(MResource.getIdByName(mContext,"string","packagename"))+ ".fileprovider", file6);
                    } else {
                        imageUri = Uri.fromFile(file6);
                    }
                    //指定拍照输出路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, requs);
                }
            } else {
                Toast.makeText(this,"Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==3){
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"相机已获得授权！",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"相机未获得授权！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled capture, falls through every branch
        // and changes nothing.
        if (requestCode == BUSINESS_LICENSE_PHOTO_CODE && resultCode == RESULT_OK) {
            // With the field null, the path is rebuilt and a file length above zero is taken as
            // proof the camera wrote the photo. A zero or missing file shows a retry toast
            // instead.
            if (file1 == null) {
                file1 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_yyzz") + "1.jpg");
                try {
                    boolean newFile = file1.length() > 0;
                    if (newFile) {
                        String absolutePath = file1.getAbsolutePath().toString();
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        // The preview is decoded at the target view's current size before the file
                        // is encoded and deleted in upload.
                        bitmap1 = ReadImgToBinary2.getBitmap(absolutePath, img_1.getWidth(), img_1.getHeight());
                        upload(file1, "1", BUSINESS_LICENSE_PHOTO_CODE, bitmap1);
                    } else {
                        // This marks the clickable view, not img_1, so the submit check for this
                        // slot is unchanged and still reports it missing.
                        yyzz.setContentDescription("z");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With the field set, the file is used as is, without the length check.
                String absolutePath = file1.getAbsolutePath().toString();
                bitmap1 = ReadImgToBinary2.getBitmap(absolutePath, img_1.getWidth(), img_1.getHeight());
                upload(file1, "1", BUSINESS_LICENSE_PHOTO_CODE, bitmap1);
            }
        } else if (requestCode == SCENE_PHOTO_CODE && resultCode == RESULT_OK) {
            if (file2 == null) {
                file2 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_jycjz") + "2.jpg");
                try {
                    boolean newFile = file2.length() > 0;
                    if (newFile) {
                        String absolutePath = file2.getAbsolutePath().toString();
                        bitmap2 = ReadImgToBinary2.getBitmap(absolutePath, img_2.getWidth(), img_2.getHeight());
                        upload(file2, "2", SCENE_PHOTO_CODE, bitmap2);
                    } else {
                        jycjz.setContentDescription("f");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bitmap2 = ReadImgToBinary2.getBitmap(file2.getAbsolutePath().toString(), img_2.getWidth(), img_2.getHeight());
                upload(file2, "2", SCENE_PHOTO_CODE, bitmap2);
            }
        } else if (requestCode == ID_FRONT_PHOTO_CODE && resultCode == RESULT_OK) {
            if (file3 == null) {
                file3 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_sfzz") + "3.jpg");
                try {
                    boolean newFile = file3.length() > 0;
                    if (newFile) {
                        String absolutePath = file3.getAbsolutePath().toString();
                        bitmap3 = ReadImgToBinary2.getBitmap(absolutePath, img_3.getWidth(), img_3.getHeight());
                        upload(file3, "3", ID_FRONT_PHOTO_CODE, bitmap3);
                    } else {
                        sfzz.setContentDescription("n");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bitmap3 = ReadImgToBinary2.getBitmap(file3.getAbsolutePath().toString(), img_3.getWidth(), img_3.getHeight());
                upload(file3, "3",ID_FRONT_PHOTO_CODE, bitmap3);
            }
        }else if (requestCode== ID_BACK_PHOTO_CODE && resultCode==RESULT_OK){
            if (file4 ==null){
                file4 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_sfzf") + "4.jpg");
                try {
                    boolean newFile = file4.length() > 0;
                    if (newFile){
                        String absolutePath = file4.getAbsolutePath().toString();
                        bitmap4 = ReadImgToBinary2.getBitmap(absolutePath, img_4.getWidth(), img_4.getHeight());
                        upload(file4, "4", ID_BACK_PHOTO_CODE, bitmap4);
                    }else {
                        sfzf.setContentDescription("sfzf");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                bitmap4 = ReadImgToBinary2.getBitmap(file4.getAbsolutePath().toString(), img_4.getWidth(), img_4.getHeight());
                upload(file4, "4",ID_BACK_PHOTO_CODE, bitmap4);
            }
        }else if (requestCode==ID_HAND_HELD_PHOTO_CODE && resultCode==RESULT_OK){
            if (file5==null){
                file5 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_scsfz") + "5.jpg");
                try {
                    boolean newFile = file5.length() > 0;
                    if (newFile){
                        String absolutePath = file5.getAbsolutePath().toString();
                        bitmap5 = ReadImgToBinary2.getBitmap(absolutePath, img_5.getWidth(), img_5.getHeight());
                        upload(file5, "5", ID_HAND_HELD_PHOTO_CODE, bitmap5);
                    }else {
                        scsfz.setContentDescription("y");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                bitmap5 = ReadImgToBinary2.getBitmap(file5.getAbsolutePath().toString(), img_5.getWidth(), img_5.getHeight());
                upload(file5, "5",ID_HAND_HELD_PHOTO_CODE, bitmap5);
            }
        }else if (requestCode==BANK_CARD_PHOTO_CODE && resultCode==RESULT_OK){
            if (file6==null){
                file6 = new File(getExternalFilesDir(null), MResource.getIdByName(mContext, "drawable", "tip_yhkz") + "6.jpg");
                try {
                    boolean newFile = file6.length() > 0;
                    if (newFile){
                        String absolutePath = file6.getAbsolutePath().toString();
                        bitmap6 = ReadImgToBinary2.getBitmap(absolutePath, img_6.getWidth(), img_6.getHeight());
                        upload(file6, "6", BANK_CARD_PHOTO_CODE, bitmap6);
                    }else {
                        yhkz.setContentDescription("y");
                        Toast.makeText(this, "保存失败！请重新拍照", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                bitmap6 = ReadImgToBinary2.getBitmap(file6.getAbsolutePath().toString(), img_6.getWidth(), img_6.getHeight());
                upload(file6, "6",BANK_CARD_PHOTO_CODE, bitmap6);
            }
        }
    }


    //popwindow消失监听方法
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full opacity after the guide popup closes, however it was closed.
            backgroundAlpha(1f);
        }

    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.7 dims it behind the popup or the overlay,
        // and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    private void delete(){
        // Slots run from 6 down to 1. Each slot whose file field is set has its entries removed
        // from list. An entry belongs to a slot when the character just before its last four
        // matches the digit; "a/b3.jpg" yields "3". Each entry must be at least five characters
        // long for substring to succeed.
        if (file6!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("6")){
                    list.remove(i);
                }
            }
        }
        if (file5!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("5")){
                    list.remove(i);
                }
            }
        }
        if (file4!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("4")){
                    list.remove(i);
                }
            }
        }
        if (file3!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("3")){
                    list.remove(i);
                }
            }
        }
        if (file2!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("2")){
                    list.remove(i);
                }
            }
        }
        if (file1!=null){
            for (int i=0;i<list.size();i++){
                String s = list.get(i);
                if (s.substring(s.length()-5,s.length()-4).equals("1")){
                    list.remove(i);
                }
            }
        }
    }
}
