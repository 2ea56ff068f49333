/*
 * Acts as the SDK's static entry point. initSdk checks the credentials and card-reader driver,
 * creates the single instance, chooses gateway addresses by debug mode, maps numeric page ids to
 * activity classes, and hands everything to AppEnvService.init. The other static methods first
 * check that the instance exists; if it does not, they log and return null, false, true or
 * nothing. startPay and pushToDeviceList take the lock token, build a BusiInfo, store it with the
 * session token in AppEnvService and run UserLoadTask, which either ends the flow with an error
 * code or opens RootActivity. destorySdk releases the flow controller and environment, then drops
 * the instance so initSdk can run again.
 */
package com.lanlador.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanlador.paysdk.framework.BusiInfo;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.IndustryInfo;
import com.lanlador.paysdk.framework.MerchantInfo;
import com.lanlador.paysdk.framework.PosDeviceInfo;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.beans.User;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.DataSyncTask;
import com.lanlador.paysdk.framework.core.PageSetProvider;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.flowhook.FlowHookCache;
import com.lanlador.paysdk.framework.flowhook.FlowHookEnum;
import com.lanlador.paysdk.framework.flowhook.consumer.IFlowHookConsumer;
import com.lanlador.paysdk.framework.mposdriver.MposDriverService;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.ui.assist.PublicImageActivity;
import com.lanlador.paysdk.ui.assist.PublicWebActivity;
import com.lanlador.paysdk.ui.card.AddCardFirstActivity;
import com.lanlador.paysdk.ui.card.AddCardIdentifyEntryActivity;
import com.lanlador.paysdk.ui.card.CardIdentityListActivity;
import com.lanlador.paysdk.ui.card.CardIdentityPhotoActivity;
import com.lanlador.paysdk.ui.card.CardIdentityResultActivity;
import com.lanlador.paysdk.ui.card.TradeCardIdentifyStateActivity;
import com.lanlador.paysdk.ui.device.DeviceActiveActivity;
import com.lanlador.paysdk.ui.device.DeviceActiveConfirmActivity;
import com.lanlador.paysdk.ui.device.SelectDeviceNoActivity;
import com.lanlador.paysdk.ui.device.SelectDeviceTypeActivity;
import com.lanlador.paysdk.ui.home.HomeActivity;
import com.lanlador.paysdk.ui.home.RootActivity;
import com.lanlador.paysdk.ui.payflow.BalanceQueryResultActivity;
import com.lanlador.paysdk.ui.payflow.HandSignActivity;
import com.lanlador.paysdk.ui.payflow.MobileNfcEmvSwipePayActivity;
import com.lanlador.paysdk.ui.payflow.PayResultActivity;
import com.lanlador.paysdk.ui.payflow.SaleSlipActivity;
import com.lanlador.paysdk.ui.payflow.SwipePayActivity;
import com.lanlador.paysdk.ui.utilpage.CustomMerchantActivity;
import com.lanlador.paysdk.ui.utilpage.CustomMerchantCityActivity;
import com.lanlador.paysdk.util.AmountUtils;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;
import com.lanlador.paysdk.widget.view.IconFontTextView;

import java.util.List;

/**
 * SDK管理器
 */
public class PaySdkEnvionment {
	private static final String TAG = "PaySdkEnvionment";
	/**
	 * Created only by initSdk and set back to null by destorySdk; whether it is null is the
	 * initialized flag tested by every static entry point.
	 */
	private static PaySdkEnvionment instance = null;

	/**
	 * Holds the Application passed to initSdk, assigned right after construction.
	 */
	public Context context;
	/**
	 * Overwritten from initSdk's debugMode argument right after construction.
	 */
	public boolean debugMode = true;
	/**
	 * Non-null while a flow holds the SDK; startPay stores the order number here and
	 * pushToDeviceList stores a generated bindDevice serial.
	 */
	private String lockToken; // 业务锁
	/**
	 * Receives the init, flow-start and destroy callbacks; it may stay null, and then each
	 * callback is skipped.
	 */
	private PaySdkListener listener = null;

	/**
	 * Only the shared icon typeface is set here; it goes into a static field of IconFontTextView,
	 * so all such views use it.
	 */
	private PaySdkEnvionment(Application application) {
		// 使用图标字体
		IconFontTextView.typeface = Typeface.createFromAsset(application.getAssets(), "fonts/materialdesignicons-webfont.ttf");
	}

	/**
	 * 发起交易动作之前，检查组件是否被占用
	 */
	public static boolean isPaySdkLocked() {
		// An uninitialized SDK counts as locked, so callers refuse to start a flow.
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return true;
		}

		// Any non-null token, including an empty string, counts as locked.
		if (instance.lockToken == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 对组件加锁
	 */
	public void setLockToken(String lockToken) {
		// Overwrites any existing token without checking; the entry points call isPaySdkLocked
		// first.
		this.lockToken = lockToken;
	}

	/**
	 * 对组件解锁
	 */
	public void clearLockToken() {
		// After this, isPaySdkLocked returns false and the next flow can take the lock.
		this.lockToken = null;
	}

	public static PaySdkListener getPaySdkListener() {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return null;
		}
		return instance.listener;
	}

	public static void setPaySdkListener(PaySdkListener listener) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		}
		instance.listener = listener;
		Log.d(TAG, "PaySdkListener set successfully.");
	}

	/**
	 * @param application
	 *            Application对象
	 * @param app_id
	 *            App_ID,String类型,非空
	 * @param app_secret
	 *            App_Secret,String类型,非空
	 * @param channelName
	 *            渠道名称,String类型,非空
	 * @param machineModel
	 *            刷卡设备型号,String类型,非空
	 * @param paySdkListener
	 *            Listener对象,可以自定义实现Listener接口
	 * @param debugMode
	 *            是否开启调试模式
	 */
	public static void initSdk(Application application, String app_id, String app_secret, 
			String channelName,int interval, int timeout, String machineModel,
			MposDriverService mposDriverService, PaySdkListener paySdkListener, boolean debugMode) {
		// A second call is ignored, so changing credentials or debug mode requires destorySdk
		// first.
		if (instance != null) {
			Log.w(TAG, "PaySdk已初始化,不需要调用initSdk方法.");
			return;
		}

		// The driver must report at least one device model. Any failed check only logs and leaves
		// instance null, so the SDK stays uninitialized.
		if (application == null
				|| TextUtils.isEmpty(app_id)
				|| TextUtils.isEmpty(app_secret)
				|| TextUtils.isEmpty(channelName)
				|| mposDriverService == null
				|| mposDriverService.getDeviceModelSize() == 0
				|| TextUtils.isEmpty(machineModel)) {
			Log.e(TAG, EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS.msg);
			return;
		} else if (paySdkListener == null) {
			Log.w(TAG, "paySdkListener is null");
		}

		// instance must be assigned before setPaySdkListener, which would otherwise log and drop
		// the listener.
		instance = new PaySdkEnvionment(application);
		instance.debugMode = debugMode;
		instance.context = application;
		
		setPaySdkListener(paySdkListener);

		Log.d(TAG, "PaySdk is starting.");

		// Builds the permissions path from the channel name; for example, channel "demo" gives
		// "other_client/demo/".
		String app_permissions = "other_client/"	+ channelName	+ "/";
		String gateway_address = "https://gateway.example/gateway/";
		String clientweb_address = "https://gateway.example/clientweb/";

		// 如果是开发环境,更改SDK与网关连接地址。
		String runtime_env_flag = "";
		// Debug mode switches both addresses to the test environment, sets the environment flag to
		// "debug" and shows a warning toast; otherwise the flag stays empty.
		if (debugMode) {
			runtime_env_flag = "debug";
			gateway_address = "http://test-gateway.example:15202/opengw/";
			clientweb_address = "http://test-gateway.example:15404/clientweb/";
			Log.e(TAG, "请注意当前使用测试环境.");
			Toast.makeText(application, "请注意当前使用测试环境.", Toast.LENGTH_LONG).show();
		}

		// Keys are numeric page ids and values are activity class names; the map goes to
		// PageSetProvider.create, and the result is passed to AppEnvService.init as the page set.
		UiEnvService.PageMap<Integer, String> transitions = new UiEnvService.PageMap<Integer, String>();
		// 根页面
		transitions.put(1, RootActivity.class.getName());
		// 设备管理类页面
		transitions.put(4, DeviceActiveActivity.class.getName());
		transitions.put(5, DeviceActiveConfirmActivity.class.getName());
		transitions.put(8, SelectDeviceTypeActivity.class.getName());
		transitions.put(9, SelectDeviceNoActivity.class.getName());
		transitions.put(15, HomeActivity.class.getName());
		// 交易类页面
		transitions.put(35, SwipePayActivity.class.getName());
		transitions.put(37, HandSignActivity.class.getName());
		transitions.put(38, SaleSlipActivity.class.getName());
		transitions.put(39, PayResultActivity.class.getName());
		transitions.put(40, BalanceQueryResultActivity.class.getName());
		// 识别银行卡
		transitions.put(80, CardIdentityListActivity.class.getName());
		transitions.put(81, CardIdentityPhotoActivity.class.getName());
		transitions.put(82, CardIdentityResultActivity.class.getName());
		transitions.put(83, AddCardFirstActivity.class.getName());
		transitions.put(84, TradeCardIdentifyStateActivity.class.getName());
		transitions.put(85, AddCardIdentifyEntryActivity.class.getName());
		// 公共类页面
		transitions.put(68, PublicWebActivity.class.getName());
		transitions.put(74, PublicImageActivity.class.getName());
		// 自定义类商户页面
		transitions.put(143, CustomMerchantActivity.class.getName());
		transitions.put(144, CustomMerchantCityActivity.class.getName());
		// NFC-EMV页面
		transitions.put(175, MobileNfcEmvSwipePayActivity.class.getName());
		PageSetProvider pageSet = PageSetProvider.create(transitions, null,	UiEnvService.DialogMode.DOUBLE, false, null);
		
		// 注册环境
		AppEnvService.init(application, runtime_env_flag, gateway_address, clientweb_address, app_permissions,
				app_id, app_secret, application.getPackageName(), interval, timeout, machineModel, pageSet,
				mposDriverService);
		
		// 回调
		if (instance.listener != null) {
			// Runs only after AppEnvService.init has returned.
			instance.listener.initedSdkListener();
		}

		Log.d(TAG, "PaySdk is started.");
	}

	/**
	 * 关闭所有
	 */
	public static void destorySdk() {
		if (instance == null) {
			Log.w(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		}
		Log.d(TAG, "PaySdk is destorying.");

		// The flow controller is released first, then the environment service; the destroy
		// callback runs after both.
		FlowController.release();
		AppEnvService.getInstance().release();

		// 回调
		if (instance.listener != null) {
			instance.listener.destoryedSdkListener();
		}
		
		// Clearing instance makes every static entry point report uninitialized and lets initSdk
		// run again; the lock token is discarded with the old instance.
		instance = null;
		Log.d(TAG, "PaySdk is destoryed.");
	}

	/**
	 * 启动刷卡
	 * 
	 * @param activity -- 调用刷卡结果的Activity
	 * @param out_trade_no -- 订单编号
	 * @param amount -- 交易金额,String格式
	 * @param opemode -- 操作模式
	 * @param getfundType -- 清算类型
	 * @param industryInfo -- 行业信息
	 * @param merchantInfo -- 商户信息
	 * @param remark -- 备注信息
	 * @param attachParams -- 附加信息
	 * @param token -- token
	 */
	public static void startPay(Activity activity,
			String out_trade_no, String amount, EnumClass.TYPE_OPEMODE opemode,
			EnumClass.TYPE_GETFUND getfundType, IndustryInfo industryInfo,
			MerchantInfo merchantInfo, String remark, String attachParams, String token) {
		// The lock is taken before parameter validation, so the order number becomes the lock
		// token even if the checks below then fail.
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		} else if (PaySdkEnvionment.isPaySdkLocked()) { // 交易检查锁
			// A second start while a flow holds the lock ends with the locked code and leaves the
			// running flow's token in place.
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_PAYSDK_LOCKED);
			return;
		} else {
			PaySdkEnvionment.getInstance().setLockToken(out_trade_no);
		}
		
		// The new BusiInfo replaces AppEnvService.busiInfo only after all checks below pass.
		BusiInfo bi = new BusiInfo();
		bi.setFlowType(EnumClass.TYPE_FLOW.TYPE_PAY);
		bi.setRetCode(EnumClass.RET_CODE.RET_CODE_NONE);
		bi.setSerialNo(out_trade_no);
		Log.d(TAG, "PaySdk is paying,act:" + (activity == null ? "null" : activity.getClass().getSimpleName())
				+ ",serial_no:" + out_trade_no + ",price:" + amount + ",getfundType:" + getfundType + ",industryInfo:" + industryInfo 
				+ ",attachParams:" + attachParams + ",remark:" + remark);
		// The amount must be non-empty and pass AmountUtils.isValidAmount; a missing activity,
		// serial or token also ends the flow with invalid parameters.
		if (activity == null || TextUtils.isEmpty(out_trade_no) || TextUtils.isEmpty(amount)
				|| !AmountUtils.isValidAmount(amount) || TextUtils.isEmpty(token)) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> act|serial_no|price|token");
			return;
		} else {
			bi.setAmount(amount);
		}

		bi.setGetfundType(getfundType);
		// 结算类型校验
		if (getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0
				|| getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_T1
				|| getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0
				|| getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1) {
			if (industryInfo == null || TextUtils.isEmpty(industryInfo.getIndustryCode())
					|| TextUtils.isEmpty(industryInfo.getIndustryName()) || TextUtils.isEmpty(industryInfo.getBizCode())) {
				FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> industryInfo|industryInfo.industryCode|industryInfo.industryName|industryInfo.bizCode");
				return;
			}
			bi.setIndustryInfo(industryInfo);
		}
		else if (getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0
				|| getfundType == EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1) {
			if (merchantInfo == null 
					|| TextUtils.isEmpty(merchantInfo.getMerchantId())
					|| TextUtils.isEmpty(merchantInfo.getMerchantName())) {
				FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> merchantInfo|merchantInfo.merchantId|merchantInfo.merchantName");
				return;
			}
			bi.setMerchantInfo(merchantInfo);
		}
		
		// Operation mode, attach params and remark are stored unchecked and may be null.
		bi.setOpemodeType(opemode);
		bi.setAttachParams(attachParams);
		bi.setRemark(remark);

		// busiInfo and the session token must be set before UserLoadTask runs, because handleUser
		// reads busiInfo to choose the flow.
		AppEnvService.getInstance().busiInfo = bi;
		AppEnvService.getInstance().sessionToken = token;
		
		// executeFast starts the task: doInBackground fetches the user and doStuffWithResult
		// passes it to handleUser.
		new UserLoadTask(activity).executeFast();
	}

	/**
	 * 强制中断
	 */
	public static void interruptFlow() {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		}
		// No lock check is made here; the interrupt code is handed straight to FlowController.
		FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
	}

	/**
	 * 检查是否绑定设备
	 * 
	 * @param memberId -- 会员号
	 */
	public static boolean checkIsBindDevice(String memberId) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return false;
		}
		Log.d(TAG, "checkIsBindDevice,member_id:" + memberId);
		// An empty member id also ends the current flow with invalid parameters, besides returning
		// false.
		if (TextUtils.isEmpty(memberId)) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "checkIsBindDevice >> member_id");
			return false;
		} else {
			// Answered from the locally stored devices only: bound means at least one row exists
			// for the member.
			List<PosDevice> temp = AppEnvService.getInstance().dbService.getPosDevices(memberId);
			if (temp != null && temp.size() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 获取当前绑定的设备
	 * 
	 * @param member_id -- 会员号
	 */
	public static PosDeviceInfo getCurBindDevice(String member_id) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return null;
		}
		Log.d(TAG, "getCurBindDevice,member_id:" + member_id);
		if (TextUtils.isEmpty(member_id)) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "getCurBindDevice >> member_id");
			return null;
		} else {
			List<PosDevice> temp = AppEnvService.getInstance().dbService.getPosDevices(member_id);
			if (temp == null || temp.size() == 0) {
				return null;
			} else {
				// Only the first stored device is reported, and only its terminal and POS ids are
				// copied.
				PosDevice d = temp.get(0);
				PosDeviceInfo posDeviceInfo = new PosDeviceInfo();
				posDeviceInfo.setTermId(d.getTermId());
				posDeviceInfo.setPosId(d.getPosId());
				return posDeviceInfo;
			}
		}
	}

	/**
	 * 该方法用于跳转到设备列表页
	 * 
	 * @param activity -- 调用刷卡结果的Activity
	 * @param token -- token
	 */
	public static void pushToDeviceList(Activity activity, String token) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		}
		// The serial is "bindDevice-" followed by the current time in milliseconds, so consecutive
		// bind flows get different serials.
		String serial_no = "bindDevice-" + System.currentTimeMillis();
		// 业务检查锁
		if (PaySdkEnvionment.isPaySdkLocked()) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_PAYSDK_LOCKED);
			return;
		} else {
			PaySdkEnvionment.getInstance().setLockToken(serial_no);
		}
		
		BusiInfo bi = new BusiInfo();
		bi.setFlowType(EnumClass.TYPE_FLOW.TYPE_BINDDEV);
		bi.setRetCode(EnumClass.RET_CODE.RET_CODE_NONE);
		bi.setSerialNo(serial_no);
		Log.d(TAG, "pushToDeviceList,act:" + (activity == null ? "null" : activity.getClass().getSimpleName()));
		// As in startPay, validation happens after the lock is taken; only the activity and token
		// are checked.
		if (activity == null || TextUtils.isEmpty(token)) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_PARAMS, "pushToDeviceList >> act|token");
			return;
		}

		AppEnvService.getInstance().busiInfo = bi;
		AppEnvService.getInstance().sessionToken = token;
		new UserLoadTask(activity).executeFast();
	}

	/**
	 * 注册FlowHook回调
	 * 
	 * @param flowHookConsumer -- Consumer对象
	 * @param hook -- Consumer对应的hook点
	 */
	public static void setFlowHookConsumer(IFlowHookConsumer flowHookConsumer,
			FlowHookEnum.TYPE_FLOW_HOOK hook) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		} else {
			// Registration is keyed by hook point through FlowHookCache.
			FlowHookCache.getInstance().addConsumer(flowHookConsumer, hook);
		}
	}

	/**
	 * 删除FlowHook回调
	 * 
	 * @param hook -- Consumer对应的hook点
	 */
	public static void cleanFlowHookConsumer(FlowHookEnum.TYPE_FLOW_HOOK hook) {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return;
		} else {
			// Only the hook point is passed, not a consumer.
			FlowHookCache.getInstance().removeConsumer(hook);
		}
	}

	/**
	 * 获取NetInterface实例
	 */
	public static NetInterface getNetInterfaceController() {
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
			return null;
		}
		// Available only after init, because the NetInterface methods read AppEnvService state
		// that initSdk sets up.
		return NetInterface.getInstance();
	}
	/**
	 * 获取PaySdkEnvionment实例
	 */
	public static PaySdkEnvionment getInstance() {
		// Unlike the other entry points, this returns the null instance after logging, so callers
		// must check for null.
		if (instance == null) {
			Log.e(TAG, "PaySdk未初始化,请调用initSdk方法.");
		}
		return instance;
	}

	/**
	 * doInBackground fetches the current user through the API service, and doStuffWithResult
	 * decides the flow; fetchUser ignores its params.
	 */
	private static class UserLoadTask extends ActivityAsyncTask<String, Void, User> {

		public UserLoadTask(Activity act) {
			super(act);
		}

		@Override
		public User doInBackground(String... params) {
			return fetchUser(params);
		}

		@Override
		public void doStuffWithResult(User result) {
			handleUser(result);
		}

		public User fetchUser(String... params) {
			return AppEnvService.getInstance().apiService.getUser();
		}

		public void handleUser(User result) {
			BusiInfo bi = AppEnvService.getInstance().busiInfo;
			// A null result or code -1 ends the flow as an invalid token.
			if (result == null || result.code == -1) {
				FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else if (result.code == 0) {
				new Thread(new DataSyncTask()).start();
				if (EnumClass.TYPE_FLOW.TYPE_PAY.equals(bi.getFlowType())) {
					// A pay flow needs user state 4 and a bound card with a card number; otherwise
					// it ends with the matching error code.
					if (result.getState() != 4) {
						// 设备归属者没有实名
						FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_NO_AUTHENTICATION);
					} else if (result.getCard() == null
							|| TextUtils.isEmpty(result.getCard().getCardNumber())) {
						// 设备归属者没有绑定银行卡
						FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_NO_BINDEDCARD);
					} else {
						// The member number comes from the fetched user, so the stored-device
						// lookup here and NetInterface.getIndustryList use the same key.
						bi.setMemberNo(String.valueOf(result.getMemberId()));
						// The user gets the caller's session token and its first stored device
						// before it is kept in AppEnvService and saved to the database.
						result.setToken(AppEnvService.getInstance().sessionToken);
						List<PosDevice> temp = AppEnvService.getInstance().dbService.getPosDevices(bi.getMemberNo());
						if (temp != null && temp.size() > 0) {
							result.setPosDevice(temp.get(0));
						}

						AppEnvService.getInstance().user = result;
						AppEnvService.getInstance().dbService.saveUser(AppEnvService.getInstance().user);

						// 跳转业务页面入口
						Intent intent = new Intent(mActivity,RootActivity.class);
						// The flow type goes into the "type" extra of the RootActivity intent,
						// page id 1.
						intent.putExtra("type", bi.getFlowType());
						mActivity.startActivity(intent);
						
						// 回调
						if (PaySdkEnvionment.instance.listener != null) {
							// The listener is told only after the activity start has been
							// requested.
							PaySdkEnvionment.instance.listener.startFlowListener(bi);
						}
					}
				} else if (EnumClass.TYPE_FLOW.TYPE_BINDDEV.equals(bi.getFlowType())) {
					// A bind flow skips the pay flow's state and card checks but prepares the user
					// the same way.
					bi.setMemberNo(String.valueOf(result.getMemberId()));
					result.setToken(AppEnvService.getInstance().sessionToken);
					List<PosDevice> temp = AppEnvService.getInstance().dbService.getPosDevices(bi.getMemberNo());
					if (temp != null && temp.size() > 0) {
						result.setPosDevice(temp.get(0));
					}

					AppEnvService.getInstance().user = result;
					AppEnvService.getInstance().dbService.saveUser(AppEnvService.getInstance().user);

					// 跳转业务页面入口
					Intent intent = new Intent(mActivity, RootActivity.class);
					intent.putExtra("type", bi.getFlowType());
					mActivity.startActivity(intent);
					
					// 回调
					if (PaySdkEnvionment.instance.listener != null) {
						PaySdkEnvionment.instance.listener.startFlowListener(bi);
					}
				} else {
					// A flow type other than pay or bind is only logged; the flow is not finished
					// here.
					Log.w(TAG, "unknow flow");
				}

			} else if (result.code == 29) {
				// Code 29 ends the flow as an invalid token, without a toast.
				FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else {
				// Any other code shows the server's message before ending the flow as an invalid
				// token.
				UiEnvService.getInstance().showToast(mActivity, result.msg);
				FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
				return;
			}
		}
	}

}
