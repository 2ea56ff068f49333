/*
 * Application subclass that sets up process-wide services at startup and keeps shared runtime
 * configuration. onCreate starts the face SDK and its token request, the speech engine, push,
 * sharing and crash handling, and fills static fields in WholeConfig and APPConfig from resources
 * and screen metrics. It then loads the request-URL map from a bundled asset, saves it under the
 * "RequestUrls" preference, and calls checkUP. checkUP's asynchronous response, handled by
 * CheckUpdateBack, overwrites feature flags, the URL map, the "UrlVersion" preference and the
 * upload path. The class also tracks open activities so they can be finished together, and it can
 * bind a floating-window service.
 */
package com.brivolix.rongzhixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.google.gson.Gson;
import com.lanlador.paysdk.PaySdkEnvionment;
import com.lanlador.paysdk.PaySdkListener;
import com.lanlador.paysdk.core.SelectDeviceTypeData;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.BusiInfo;
import com.lanlador.paysdk.framework.mposdriver.MposDriverService;
import com.lanlador.paysdk.framework.mposdriver.daqu.DaQuBtDfbService;
import com.lanlador.paysdk.framework.mposdriver.model.BtDeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceEnum;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.ModelDrawable;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.iflytek.cloud.SpeechUtility;
import com.brivolix.rongzhixin.bean.CheckVersionOnBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.application.BaseApplication;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.service.SuspensionWindowService;
import com.brivolix.rongzhixin.utils.AppUtils;
import com.brivolix.rongzhixin.utils.CrashHandler;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.brivolix.rongzhixin.utils.rlsb.APIService;
import com.brivolix.rongzhixin.utils.rlsb.AccessToken;
import com.brivolix.rongzhixin.utils.rlsb.FaceException;
import com.brivolix.rongzhixin.utils.rlsb.OnResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用入口APP
 */
@SuppressLint("WrongConstant")
public class App extends BaseApplication {
	/**
	 * Filled from string resources in onCreate; both are null until then.
	 */
	public static String key;
	public static String key2;
	/**
	 * Set in onCreate, so getInstance returns null before that. The static initPaySdk and
	 * initMposDriverService read it, so they must run after the application is created.
	 */
	private static App mInstance;
	private Context mContext;
	
	private Gson mGson = new Gson(); // Json对象
	/**
	 * Activities enter only through addActivity and leave only through finishActivity(Activity).
	 */
	private List<Activity> mActivities = new ArrayList<>();// 所有的Activity栈

	/**
	 * 获取App的实例
	 */
	public static App getInstance() {
		return mInstance;
	}

	/**
	 * 获取当前进程名
	 * @param context
	 * @return
	 */
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	public static String getCurProcessName(Context context) {
		// Scans the running processes for this pid and returns that process's name, or null when
		// no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mContext=this;
		
		//初始化人脸识别
		initLib();
		// Starts an asynchronous token request. Its result is only logged, so startup does not
		// wait for it.
		initAccessToken();
		
		//初始化语音引擎参数配置
		//先从本地读取语音开关设置
		String yuyin_state=SharedPreferencesUtil.getShare(this,"Yuyin_State");
		// With no stored setting, voice defaults to on. Only the exact value "yes" keeps it on;
		// any other stored value, such as "no", turns it off.
		if(TextUtils.isEmpty(yuyin_state)) {
       	 WholeConfig.mVoiceOpen=true;
        }else {
       	 if("yes".equals(yuyin_state)) {
       		WholeConfig.mVoiceOpen=true;
       	 }else {
       		WholeConfig.mVoiceOpen=false;
       	 }
        }
        // Looks up the resource id by name through MResource and builds the speech engine's init
        // parameter string from that value.
        String YuYin_Key=getResources().getString(MResource.getIdByName(this, "string", "yuyin_key"));
    	// 应用程序入口处初始化语音
        SpeechUtility.createUtility(this, "appid=" + YuYin_Key);
        
        // 初始化全局参数
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WholeConfig.mScreenWidth = wm.getDefaultDisplay().getWidth();
        WholeConfig.mScreenHigth= wm.getDefaultDisplay().getHeight();
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer, and that would abort onCreate.
        APPConfig.AgentID=Integer.parseInt(getContext().getResources().getString(MResource.getIdByName(this, "string", "AgentID")));
        APPConfig.BusinessAgentID=Integer.parseInt(getContext().getResources().getString(MResource.getIdByName(this, "string", "BusinessAgentID")));
       
        //初始化默认URL参数
        UrlConfig mPathConfig = new UrlConfig(getContext());
        
         // 设置开启日志
         JPushInterface.setDebugMode(true);
          //推送 初始化
     	JPushInterface.init(this);
     	ShareSDK.initSDK(this);// 初始化分享
     	
     	key = getResources().getString(MResource.getIdByName(this, "string", "key"));
     	key2 = getResources().getString(MResource.getIdByName(this, "string", "key2"));
         //初始化崩溃收集工具
     	CrashHandler crashHandler=CrashHandler.getInstance();
     	crashHandler.init(getApplicationContext());
     	// On API 24 and above, installs a VM policy built with no detections enabled. This
     	// replaces any VM policy that was set earlier.
     	if (Build.VERSION.SDK_INT >= 24){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
     	//读取接口配置
     	try {
 			// Reads the whole asset in one read, with the buffer sized by available(), and decodes
 			// it as UTF-8. The JSON becomes WholeConfig.mUrlMap and is also saved as
 			// "RequestUrls", so CheckUpdateBack has a local copy to fall back on. On IOException
 			// the trace is printed and neither value is set.
 			InputStream is = mContext.getAssets().open("urldata.txt");
 			int size = is.available();
 			byte[] buffer = new byte[size];
 			is.read(buffer);
 			is.close();
 			String json_string = new String(buffer, "utf-8");
 			WholeConfig.mUrlMap = mGson.fromJson(json_string, HashMap.class);
 		    SharedPreferencesUtil.setShare(mContext, "RequestUrls", json_string);
 		} catch (IOException e) {
 			e.printStackTrace();
 		}   
     	// Runs last, so the server response can replace the URL map that was just loaded from the
     	// asset.
     	checkUP();
	}

	/**
	 * 通过AK，SK的方法获取token
	 */
	private void initAccessToken() {
		// The service must be initialised with this context before the token call on the next
		// line.
		APIService.getInstance().init(this);
		APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			
			@Override
			public void onResult(AccessToken result) {
				Log.i("wtf","AccessToken obtained");
			}

			@Override
			public void onError(FaceException error) {
				Log.e("xx","AccessTokenError:"+error);
				error.printStackTrace();
			}
		}, WholeConfig.apiKey, WholeConfig.secretKey);
	}

	/**
	 * 初始化人脸识别
	 */
	private void initLib() {
		//初始化人脸识别
		FaceSDKManager.getInstance().initialize(this, WholeConfig.licenseID, WholeConfig.licenseFileName);
	}
	
	/**
	 * 初始化平台商
	 */
	
	public static void initPaySdk() {
		// 调用API启动支付SDK
		String appkey = "YOUR_APP_KEY";
		String appsecret = "YOUR_APP_SECRET";
		String htmlDirPath = "qiaomeisdk";// 资源目录文件夹名称
		// With an empty appkey, only a toast is shown and the SDK is not started. Otherwise the
		// SDK gets the driver service built below.
		if (TextUtils.isEmpty(appkey)) {
			ToastUtils.showToast(mInstance, "未找到接入平台");
		} else {
			boolean debug = false;
			MposDriverService mposDriverService = initMposDriverService();
			// Each listener callback has an empty body, so SDK lifecycle and payment events have
			// no effect in this class.
			PaySdkEnvionment.initSdk(mInstance, appkey, appsecret, htmlDirPath, -1, -1,
					"http://pay.example/qm/THREE/uosy", mposDriverService, new PaySdkListener() {
						@Override
						public void initedSdkListener() {
						}

						@Override
						public void bindDeviceListener(boolean isLastBindDevice, String deviceType,
													   String deviceAddress, String deviceVersion) {
						}

						@Override
						public void startFlowListener(BusiInfo busiInfo) {
						}

						@Override
						public void interruptFlowListener(BusiInfo busiInfo) {
						}

						@Override
						public void finishPayListener(BusiInfo busiInfo) {
						}

						@Override
						public void destoryedSdkListener() {
						}
					}, debug);
		}
	}

	/**
	 * 支持刷卡器配置
	 */
	private static MposDriverService initMposDriverService() {
		// Builds the list of supported card-reader models. It currently holds one Bluetooth model,
		// matched by the name prefix given in its string array.
		List<DeviceModel> devices = new ArrayList<>();
		// 蓝牙点付宝M2(大趣)
		{
			BtDeviceModel dq_dfb = new BtDeviceModel(
					new DeviceEnum.EnumDeviceType[] { DeviceEnum.EnumDeviceType.DeviceType_Daqu_DfbBluetooth_GENWK },
					DaQuBtDfbService.class, "蓝牙点付宝-M2",
					new ModelDrawable(MResource.getIdByName(mInstance, "drawable", "jinhonglin_m60"), false),
					new String[] { "DQM2" });
			// Maps each payment-flow step to the animation shown during it. The plug, connect and
			// signing steps share one drawable.
			Map<FlowEnum.EnumAnim, ModelDrawable> anim_dq_dfb = new HashMap<>();
			// 初始化蓝牙设备动图
			anim_dq_dfb.put(FlowEnum.EnumAnim.PlsPlugOrOnDev, new ModelDrawable(
					MResource
							.getIdByName(mInstance, "drawable", "anim_plugdev_jinhonglin_dfb_m60"),
					true));
			anim_dq_dfb.put(FlowEnum.EnumAnim.PlsConnectDev, new ModelDrawable(
					MResource
							.getIdByName(mInstance, "drawable", "anim_plugdev_jinhonglin_dfb_m60"),
					true));
			anim_dq_dfb.put(FlowEnum.EnumAnim.DevSigning, new ModelDrawable(
					MResource
							.getIdByName(mInstance, "drawable", "anim_plugdev_jinhonglin_dfb_m60"),
					true));
			anim_dq_dfb.put(FlowEnum.EnumAnim.PlsSwiper, new ModelDrawable(
					MResource
							.getIdByName(mInstance, "drawable", "anim_swiper_jinhonglin_dfb_m60"),
					true));
			anim_dq_dfb.put(FlowEnum.EnumAnim.PlsSwiperPwd, new ModelDrawable(
					MResource
							.getIdByName(mInstance, "drawable", "anim_swiperpwd_jinhonglin_dfb_m60"),
					true));
			anim_dq_dfb.put(FlowEnum.EnumAnim.PlsNfc,
					new ModelDrawable(R.drawable.anim_nfc_dfb_m2, true));
			dq_dfb.setDevAnim(anim_dq_dfb);
			devices.add(dq_dfb);
		}
		
		
		
		// The same list is given to the driver service and to the device-type picker data, so the
		// picker offers exactly the drivable models.
		MposDriverService mposDriverService = new MposDriverService(devices);
		UiEnvService.SelectDeviceTypeData = new SelectDeviceTypeData(devices);
		return mposDriverService;
	}
	/**
	 * 检测最新版本，同时获取服务商支付接口地址
	 */
	@RequiresApi(api = 19)
	private void checkUP() {
		// TransKey is the MD5 of "1022" followed by the timestamp. For example, a timestamp of
		// 1700 gives md5("10221700"), and the timestamp itself is sent as TrasnTimeSpan.
		long transTyp = EncryptionHelper.getDate();
		String transTy = "1022" + transTyp;
		String transKe = EncryptionHelper.md5(transTy);
		Map<String, String> map = new ArrayMap<>();
		map.put("TransType", "1022");
		map.put("TransKey", transKe);
		map.put("TrasnTimeSpan", transTyp + "");
		
		//取本地存储的版本标识
		String versionflag=SharedPreferencesUtil.getShare(mContext, "UrlVersion");
		// When no URL config version is stored, "0" is sent.
		if(TextUtils.isEmpty(versionflag)) {
			versionflag="0";
		}
		// The request body is this bean serialised to JSON. It carries 2, the app version name,
		// the agent id and the URL version flag.
		CheckVersionOnBean bean=new CheckVersionOnBean(2, AppUtils.getVersionName(this),APPConfig.AgentID,versionflag);
		String value = mGson.toJson(bean);
		OkHttpNew.get(map, value, new HttpCallback() {
			@Override
			public void onFailure(String errmsg) {
				// A non-empty error message is shown as a toast. CheckUpdateBack(null) then
				// changes nothing, so the asset-loaded values stay in place.
				if (!TextUtils.isEmpty(errmsg)) {
					ToastUtils.showToast(getApplicationContext(), errmsg);
				}
				CheckUpdateBack(null);
			}

			@Override
			public void onSuccess(String response) {
				CheckUpdateBack(response);
			}
		});

	}
	/*检测更新以及获取请求服务商参数后进行的回调*/
	public void CheckUpdateBack(String json) {
		// A null response is ignored. getInt("nResul") throws if the key is missing, and the
		// JSONException catch then stops all further processing. A later exception leaves earlier
		// flags already set.
		if (json != null) {
			try {
				org.json.JSONObject object = new org.json.JSONObject(json);
				int nResul = object.getInt("nResul");
				//是否显示更新
				if(object.has("IsShowUpdate")) {		
					// Flags are stored as the server's strings. A key that is absent leaves the
					// previous WholeConfig value unchanged.
					WholeConfig.mShowUpdate= object.getString("IsShowUpdate");
					}
				//是否显示收付款
				if(object.has("IsShowReceipt")) {		
					WholeConfig.mShowShouFuKuan=object.getString("IsShowReceipt");
				}
				//是否显示养卡
				if(object.has("IsShowYangka")) {		
					WholeConfig.mShowYangKa = object.getString("IsShowYangka");
				}
				//是否显示境外
				if(object.has("IsShowOverseas")) {		
					WholeConfig.mShowJingWai= object.getString("IsShowOverseas");
				}
				//是否显示会员
				if(object.has("IsShowMember")) {		
					WholeConfig.mShowMember= object.getString("IsShowMember");
				}
				//是否免人脸
				if(object.has("IsFreeFaceRecognition")) {		
					WholeConfig.IsFreeFace= object.getString("IsFreeFaceRecognition");
				}
				//是否显示商城
				if(object.has("IsShowShoppingMall")) {		
					WholeConfig.IsShowShoppingMall=object.getString("IsShowShoppingMall");
				}
				//人脸识别相似度
				if(object.has("FaceDegree")) {		
					WholeConfig.FaceDegree=object.getInt("FaceDegree");
				}
				//取URL配置版本标识
				String UrlVersion="";
				if(object.has("UrlVersion")) {		
					UrlVersion=object.getString("UrlVersion");
				}
               // An empty or literal "null" version clears the stored flag, so the next checkUP
               // sends "0".
               if(TextUtils.isEmpty(UrlVersion)||"null".equals(UrlVersion)) {
            	   SharedPreferencesUtil.setShare(mContext,"UrlVersion","");
               }else {
            	   SharedPreferencesUtil.setShare(mContext,"UrlVersion",UrlVersion);
               }
				//服务商获取支付URL参数配置
				if(object.has("UrlData")) {
					String UrlData=object.getString("UrlData");
					if(TextUtils.isEmpty(UrlData)||"null".equals(UrlData)) {
						   //本地有配置取本地上次成功配置，没有则清空版本标识
						   
						   String params = SharedPreferencesUtil.getShare(mContext, "RequestUrls");
							if (TextUtils.isEmpty(params)||params.equals("null")) {
								 SharedPreferencesUtil.setShare(mContext,"UrlVersion","");
							}else {
								WholeConfig.mUrlMap=mGson.fromJson(params, HashMap.class);
							}
					   }else {
						   //解析服务端下发的URL配置并保存到本地
						   try {
								// A null parse result clears the stored version, but the raw text
								// is still saved under "RequestUrls".
								WholeConfig.mUrlMap = mGson.fromJson(UrlData, HashMap.class);
								if(WholeConfig.mUrlMap==null) {
									SharedPreferencesUtil.setShare(mContext,"UrlVersion","");
								}
								SharedPreferencesUtil.setShare(mContext, "RequestUrls", UrlData);
							} catch (Exception e) {
								 e.printStackTrace();
								 String params = SharedPreferencesUtil.getShare(mContext, "RequestUrls");
									if (TextUtils.isEmpty(params)||params.equals("null")) {
										 SharedPreferencesUtil.setShare(mContext,"UrlVersion","");
									}else {
										WholeConfig.mUrlMap=mGson.fromJson(params, HashMap.class);
									}
							}
						   
						} 
				    }else {
					 //没有获取到Urldata数据时，使用本地上次成功的配置
					   String params = SharedPreferencesUtil.getShare(mContext, "RequestUrls");
						// Same fallback as above: reuse the saved map if one exists, otherwise
						// clear the version flag.
						if (TextUtils.isEmpty(params)||params.equals("null")) {
							 SharedPreferencesUtil.setShare(mContext,"UrlVersion","");
						}else {
							WholeConfig.mUrlMap=mGson.fromJson(params, HashMap.class);
						}
				}
				//获取图片上传路径
				if(object.has("FileUrl")&&!TextUtils.isEmpty(object.getString("FileUrl"))&&!"null".equals(object.getString("FileUrl"))) {
					UrlConfig.PHOTO_URI=object.getString("FileUrl");
					SharedPreferencesUtil.setShare(mContext, "FileUrl",UrlConfig.PHOTO_URI);
				}
				//更新信息获取
				
				if(nResul>=1) {
					org.json.JSONObject data = null;
					if(object.has("Data")) {
						data = new org.json.JSONObject(object.getString("Data"));
					}
					if (data != null) {
						String versionNumber = data.getString("VersionNumber");
						// 隐藏开关
						if (versionNumber.equals(
								getResources().getString(MResource.getIdByName(getContext(), "string", "yingcang")))) {
							APPConfig.ISHIDE = true;
						} else {
							APPConfig.ISHIDE = false;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//隐藏服务事件
	public void hideWay() {
		// The flag is set before binding. BIND_AUTO_CREATE creates the service if it is not
		// running, and conn then calls showSus once connected.
		WholeConfig.IsServiceShow=true;
		Intent service = new Intent(this, SuspensionWindowService.class);
		service.setAction("com.brivolix.rongzhixin.SuspensionWindowService");
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only succeeds for the binder type that SuspensionWindowService returns; any
			// other binder throws ClassCastException.
			SuspensionWindowService.MyBinder binder = (SuspensionWindowService.MyBinder) service;
			SuspensionWindowService bindService = binder.getService();
			bindService.showSus();
		}
	};

	/**
	 * 将Activity添加到栈中
	 */
	public void addActivity(Activity activity) {
		this.mActivities.add(activity);
	}

	/**
	 * 关闭指定的Activity
	 */
	public void finishActivity(Activity activity) {
		// A null argument is ignored. The activity is removed from the list before finish is
		// called.
		if (activity != null) {
			mActivities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 关闭所有的activity，并退出应用
	 */
	public void exit() {
		// Finishes every tracked activity, then System.exit(0) ends the VM regardless of their
		// state.
		for (Activity activity : mActivities) {
			if (activity != null) {
				activity.finish();
			}
		}

		System.exit(0);
	}

	/**
	 * 关闭所有的activity
	 */
	public void finishActivity() {
		// Finishes every tracked activity, then kills this process by its own pid.
		for (Activity activity : mActivities) {
			if (activity != null) {
				activity.finish();
			}
		}
        // 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// 配置人脸识别参数
	private void setFaceConfig() {
		// Takes the SDK's current config, overwrites the detection thresholds below, and writes
		// the same object back.
		FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
		// 模糊度
		config.setBlurnessValue(0.5f);
		// 光照
		config.setBrightnessValue(40);
		// 裁剪人脸大小
		config.setCropFaceValue(400);
		// 人脸yaw，pitch，row 角度
		config.setHeadPitchValue(10);
		config.setHeadRollValue(10);
		config.setHeadYawValue(10);
		// 最小检测人脸
		config.setMinFaceSize(200);
		// 人脸置信度
		config.setNotFaceValue(0.6f);
		// 人脸遮挡范围
		config.setOcclusionValue(0.5f);
		// 是否进行质量检测
		config.setCheckFaceQuality(true);
		// 人脸检测使用线程数
		config.setFaceDecodeNumberOfThreads(2);
		FaceSDKManager.getInstance().setFaceConfig(config);
	}
}
