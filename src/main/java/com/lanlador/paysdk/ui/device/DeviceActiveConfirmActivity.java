/*
 * Confirms binding of the POS device whose id arrives as "posid", and sends the bind request to
 * the server. Pressing submit creates a BindDeviceTask. If FlowHookCache has a consumer for
 * BindDeviceConfirmHookHandler, a dialog is shown and the bind waits for the hook: confirm runs
 * the bind, cancel acts like the back icon, and a timeout only closes the dialog. Otherwise the
 * bind runs at once. On code 0 the task stores the device on the user and in the database, closes
 * the screen and reports success to FlowController. Code 29 exits with an invalid-token code, and
 * any other code reports failure.
 */
package com.lanlador.paysdk.ui.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.flowhook.FlowHookCache;
import com.lanlador.paysdk.framework.flowhook.FlowHookEnum;
import com.lanlador.paysdk.framework.flowhook.handler.FlowHookHandler;
import com.lanlador.paysdk.framework.flowhook.handler.impl.BindDeviceConfirmHookHandler;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

public class DeviceActiveConfirmActivity extends ExActivity {

	private ImageView imgBack;
	private TextView tvPosId;
	private TextView btnSubmit;
	private String posId;

	private BindDeviceTask bindTask;
	private FlowHookHandler hookHandler;

	/**
	 * Stays -1 when the extras lack fromAct; only finishWithResult reads it.
	 */
	private int fromAct = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_active_confirm_paysdk);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// posId is null when the extras lack "posid"; it is shown as is and sent with the
			// bind.
			posId = bundle.getString("posid");
			if (bundle.containsKey("fromAct")) {
				fromAct = bundle.getInt("fromAct");
			}
		}

		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("设备绑定");

		imgBack = (ImageView) findViewById(R.id.img_back);
		tvPosId = (TextView) findViewById(R.id.tvPosid);
		tvPosId.setText(posId);

		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlowController.cancelFlow();
				finish();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new task, which the hook callbacks below reuse.
				bindTask = new BindDeviceTask(DeviceActiveConfirmActivity.this);
				if (FlowHookCache.getInstance().hasConsumer(
						FlowHookEnum.TYPE_FLOW_HOOK.BindDeviceConfirmHookHandler)) {
					// The dialog stays up while the hook decides; each of the three callbacks
					// dismisses it.
					bindTask.showDialog();
					hookHandler = new BindDeviceConfirmHookHandler(DeviceActiveConfirmActivity.this) {
						@Override
						public void onConfirmed(String hookData) {
							bindTask.dismissDialog();
							bindTask.executeFast(new String[]{posId});
						}

						@Override
						public void onCancelled(String hookData) {
							bindTask.dismissDialog();
							// callOnClick runs the back listener, which cancels the flow and
							// closes the screen.
							imgBack.callOnClick();
						}

						@Override
						public void onTimedOut(String hookData) {
							bindTask.dismissDialog();
						}
					};
					// The hook consumer receives a JSON object whose "pos_id" key holds the device
					// id.
					JSONObject param = new JSONObject();
					param.put("pos_id", posId);
					FlowHookCache.getInstance().consume(hookHandler, param.toString());
				} else {
					bindTask.executeFast(new String[]{posId});
				}
			}
		});
	}

	/**
	 * 绑定设备查询任务
	 */
	private class BindDeviceTask extends ActivityAsyncTask {
		@Override
		public Object doInBackground(Object[] params) {
			String[] p = (String[]) params;
			return queryDevice(p);
		}

		@Override
		public void doStuffWithResult(Object result) {
			onQueryResult((PosDevice) result);
		}

		public BindDeviceTask(Activity activity) {
			super(activity);
		}

		/**
		 * 查询设备
		 */
		public PosDevice queryDevice(String... param) {
			// The bind sends the activity's posId field together with the stored device id and the
			// user's member id.
			return AppEnvService.getInstance().apiService.bindPosDevice(posId,
					AppEnvService.getInstance().deviceId, String.valueOf(AppEnvService.getInstance().user.getMemberId()));
		}

		public void onQueryResult(PosDevice result) {
			// If the user has been cleared by the time the result arrives, the result is dropped
			// without any message.
			if(AppEnvService.getInstance().user==null){
				 return;
			}
			// A null result or code -1 shows the load-failure toast and leaves the screen open, so
			// the user can try again.
			if (result == null || result.code == -1) {
				UiEnvService.getInstance().showToast(DeviceActiveConfirmActivity.this,
						DeviceActiveConfirmActivity.this.getResources().getString(R.string.load_fail_paysdk));
				return;
			} else {

				if (result.code == 0) {

					result.setPosId(posId);
					// The device type stored is the code of the first entry in the selected
					// device's type list.
					result.setDevType(AppEnvService.getInstance().device.getDevType()[0].getCode());
					AppEnvService.getInstance().user.setPosDevice(result); // 绑定成功设备

                    AppEnvService.getInstance().dbService.savePosDevice(String.valueOf(AppEnvService
                                    .getInstance().user.getMemberId()), result);

					// The screen finishes before success is reported, with the terminal id
					// returned by the server.
					DeviceActiveConfirmActivity.this.finish();
					FlowController.onBindResult(true, "", result.getTermId(), posId);
				} else if (result.code == 29) { // 29 令牌失效
					FlowController
							.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
				} else {
					// For any other code the server's message is toasted and the failure is
					// reported with an empty terminal id; the screen stays open.
					UiEnvService.getInstance().showToast(DeviceActiveConfirmActivity.this, result.msg);
					FlowController.onBindResult(false, result.msg, "", posId);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FlowController.cancelFlow();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hookHandler != null) {
			hookHandler.invalid(null);
		}
	}

	public void finishWithResult() {
		// fromAct 9 reopens page 9 for a result with code 274, and 1 opens page 15; any other
		// value, including the default -1, is passed straight to startPage.
		if (fromAct == 9) {
			UiEnvService.getInstance().startPageForResult(fromAct, null, 274);
		} else if (fromAct == 1) {
			UiEnvService.getInstance().startPage(15, null);
		} else {
			UiEnvService.getInstance().startPage(fromAct, null);
		}
		finish();
	}
}
