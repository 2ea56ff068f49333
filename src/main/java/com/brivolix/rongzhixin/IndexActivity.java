/*
 * Runs the splash screen: it fades in the background image and decides whether a stored merchant
 * number warrants fetching user info before moving on to FirstActivity. Each branch, including no
 * network, no stored number, request failure and parse errors, ends in IUserInfoView.
 * IUserInfoView stores the login data only when it is non-null and posts a message delayed by 1.5
 * seconds. The handler then starts FirstActivity and finishes this activity. A successful fetch
 * also fills several WholeConfig display flags and asks NewMainView to refresh.
 */
package com.brivolix.rongzhixin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.bean.GetUserInfoOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.view.NewMainView;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.NetUtil;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class IndexActivity extends BaseActivity {
    Context context;
    private Gson mGson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(MResource.getIdByName(this,"layout","activity_index"));
        // On API 19 and 20 the bars are only made translucent; on 21 and above the later block
        // clears these flags again and draws transparent bars instead.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        final SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
        ImageView back = (ImageView) findViewById(MResource.getIdByName(this,"id","back"));
        init2(back);
        shared.edit();
        // An empty or missing mchtNo skips the request and goes straight to the delayed
        // transition.
        String mchtNo=shared.getString("mchtNo","");
        if (NetUtil.isConnectionNet(this)){
            if (TextUtils.isEmpty(mchtNo)){
                IUserInfoView(null);
            }else {
                getUserInfo(mchtNo);
            }
        }else {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            IUserInfoView(null);
        }
        if (Build.VERSION.SDK_INT>=21){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void getUserInfo(String merchatNo) {
        long transTyp= EncryptionHelper.getDate();
        // TransKey is the MD5 of 1017 followed by the value from EncryptionHelper.getDate, and
        // that same value is sent as TrasnTimeSpan.
        String transTy = "1017"+transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1017");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", transTyp+"");
        GetUserInfoOnBean bean=new GetUserInfoOnBean(merchatNo);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, new HttpCallback() {

            @Override
            public void onFailure(String errmsg) {
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(getApplicationContext(), errmsg);
                }
                IUserInfoView(null);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        IUserInfoView(null);
                    }else {
                        try{
                            JSONObject mJson=new JSONObject(response);
                            String data=null;
                            // The raw Data field is stored in WholeConfig.mPayNeed on its own; a
                            // parse failure here is only logged, so the Gson parse below still
                            // runs.
                            if (mJson.has("Data")){
                                data=mJson.getString("Data");
                            }
                            if (!TextUtils.isEmpty(data)){
                                WholeConfig.mPayNeed=data;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        LoginOutBean beanout = mGson.fromJson(response, LoginOutBean.class);
                        if (beanout != null) {
                            // Set whenever the response parses into a bean, even when nResul is
                            // not 1.
                            WholeConfig.mHasGet=true;
                            if (beanout.getnResul() == 1) {
                                LoginOutBean.UserData data = beanout.getData();
                                if (data!=null){
                                    LoginOutBean.MerchantBean merchant = data.getMerchant();
                                    if (merchant!=null){
                                        String isshow=merchant.getIsShowForJson();
                                        // IsShowForJson holds a nested JSON string. getString
                                        // throws if any of the five keys is missing, which lands
                                        // in the outer catch and moves on with no login data.
                                        // Flags assigned before the missing key keep their new
                                        // values.
                                        if (!TextUtils.isEmpty(isshow)){
                                            JSONObject mJson=new JSONObject(isshow);
                                            WholeConfig.mPosShow=mJson.getString("IsShowMpos");
                                            WholeConfig.mShowFeedCard=mJson.getString("IsShowFeedCard");
                                            WholeConfig.mShowQuickPay=mJson.getString("IsShowQuickPay");
                                            WholeConfig.mShowScanPay=mJson.getString("IsShowQRPay");
                                            WholeConfig.mIsShowMember=mJson.getString("IsShowMember");
                                            NewMainView instance = NewMainView.getInstance();
                                            if (instance!=null){
                                                instance.refreshData();
                                            }
                                        }
                                    }
                                }
                                // Reached for every nResul of 1, so a null Data still leads to the
                                // transition and leaves mLoginBean unchanged.
                                IUserInfoView(data);
                            }else {
                                IUserInfoView(null);
                                if (!TextUtils.isEmpty(beanout.getsMessage())) {
                                    ToastUtils.showToast(context, beanout.getsMessage());
                                }
                            }
                        } else {
                            IUserInfoView(null);
                            ToastUtils.showToast(context, "出现错误");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    IUserInfoView(null);
                }
            }
        });
    }
    /**
     * A null argument keeps whatever WholeConfig.mLoginBean already held; the transition fires
     * 1500 ms after this call, however quickly the response came.
     */
    public void IUserInfoView(LoginOutBean.UserData merchantBean) {
        Message msg = Message.obtain();
        if (merchantBean!=null){
            WholeConfig.mLoginBean=merchantBean;
        }
        msg.what=0;
        handler.sendMessageDelayed(msg,1500);
    }
    /**
     * Created as a field initializer on the main thread, so its messages run on the main looper;
     * only what 0 is acted on, starting FirstActivity and finishing the splash.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 0:
                    startActivity(new Intent(IndexActivity.this, FirstActivity.class));
                    finish();
                    break;
            }
        }
    };
    private void init2(ImageView img) {
        img.setImageResource(MResource.getIdByName(this,"drawable","back"));
        // Fades from 75% to full opacity over two seconds with a linear rate, and setFillAfter
        // keeps the final opacity once it ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(-1);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        img.startAnimation(alphaAnimation);
    }
}
