/*
 * Ends SDK flows and reports their outcome to the host. Every exit helper here, such as interrupt,
 * notifyResult or cancelFlow, funnels into finishFlow(code, msg). That method stamps the code on
 * the shared AppEnvService busiInfo and, unless the SDK is locked, closes the pages and clears the
 * lock before choosing the host callback. The class also reports device-bind results and reads the
 * rcmd_merchant choice from the flow's attach params.
 */
package com.lanlador.paysdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.paysdk.PaySdkEnvionment;
import com.lanlador.paysdk.PaySdkListener;
import com.lanlador.paysdk.framework.BusiInfo;
import com.lanlador.paysdk.framework.EnumClass.RET_CODE;
import com.lanlador.paysdk.framework.EnumClass.TYPE_RCMD_MERCHANT;
import com.lanlador.paysdk.framework.core.AppEnvService;

/**
 * 流程控制: ends the running flow (result code on busiInfo, SDK pages closed, lock released) and tells the
 * host through PaySdkListener: finishPayListener for RET_CODE_NONE, interruptFlowListener otherwise.
 */
public class FlowController {
	private static final String TAG = "FlowController";

	public static void finishFlow(RET_CODE code) {
		finishFlow(code, null);
	}

	public static void finishFlow(RET_CODE code, String msg) {
		Log.w(TAG, "finishFlow " + code + " " + code.msg + (msg == null ? "" : ": " + msg));
		AppEnvService env = AppEnvService.getInstance();
		// A locked code, or a missing AppEnvService, gets a fresh BusiInfo, so the other flow's
		// record is not touched.
		BusiInfo bi = code == RET_CODE.RET_CODE_PAYSDK_LOCKED || env == null ? null : env.busiInfo;
		if (bi == null) {
			bi = new BusiInfo();
		}
		bi.setRetCode(code);
		// A locked SDK belongs to another running flow, which is left as it is.
		if (code != RET_CODE.RET_CODE_PAYSDK_LOCKED) {
			UiEnvService.getInstance().finishAllPages();
			if (PaySdkEnvionment.getInstance() != null) {
				PaySdkEnvionment.getInstance().clearLockToken();
			}
		}
		PaySdkListener listener = PaySdkEnvionment.getPaySdkListener();
		if (listener != null) {
			// Only RET_CODE_NONE counts as success; RET_CODE_PAYSDK_LOCKED, for example, still
			// reaches interruptFlowListener.
			if (code == RET_CODE.RET_CODE_NONE) {
				listener.finishPayListener(bi);
			} else {
				listener.interruptFlowListener(bi);
			}
		}
	}

	public static void finishFlowWithMsg(RET_CODE code, String msg) {
		finishFlow(code, msg);
	}

	public static void exitWithCode(RET_CODE code) {
		finishFlow(code);
	}

	public static void interrupt(RET_CODE code) {
		finishFlow(code);
	}

	public static void notifyResult(RET_CODE code) {
		finishFlow(code);
	}

	public static void returnResult(RET_CODE code) {
		finishFlow(code);
	}

	/** 用户取消(设备绑定等): the whole flow ends as interrupted */
	public static void cancelFlow() {
		finishFlow(RET_CODE.RET_CODE_INTERRUPT);
	}

	/** 设备绑定结果 */
	public static void onBindResult(boolean ok, String msg, String termId, String posId) {
		Log.d(TAG, "onBindResult " + ok + " " + msg + " termId:" + termId + " posId:" + posId);
		PaySdkListener listener = PaySdkEnvionment.getPaySdkListener();
		if (listener != null) {
			AppEnvService env = AppEnvService.getInstance();
			// The bind flag goes in as the first argument, the device name as device type and
			// posId as device address, with no version; termId is only logged.
			listener.bindDeviceListener(ok, env.device == null ? null : env.device.getDevName(), posId, null);
		}
	}

	/**
	 * 推荐商户方式, from the attach param "rcmd_merchant" ("1" first, "2" random); null when not set.
	 */
	public static TYPE_RCMD_MERCHANT getRcmdMerchantType() throws PayException {
		String ap = AppEnvService.getInstance().busiInfo.getAttachParams();
		try {
			// Empty attach params or a missing key give null; for example, {"rcmd_merchant":"2"}
			// gives TYPE_RANDOM.
			String type = TextUtils.isEmpty(ap) ? null : JSONObject.parseObject(ap).getString("rcmd_merchant");
			if (TextUtils.isEmpty(type)) {
				return null;
			} else if ("1".equals(type)) {
				return TYPE_RCMD_MERCHANT.TYPE_FIRST;
			} else if ("2".equals(type)) {
				return TYPE_RCMD_MERCHANT.TYPE_RANDOM;
			}
		} catch (Exception e) {
			Log.e(TAG, "rcmd_merchant", e);
		}
		// Reached for any other value, such as "3", and after a JSON parse failure.
		throw new PayException(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.rcmd_merchant");
	}

	/** SDK销毁时关闭其页面 */
	public static void release() {
		// Unlike finishFlow, this neither clears the lock nor calls the host.
		UiEnvService.getInstance().finishAllPages();
	}
}
