/*
 * Shows the signed-in member's POS devices and keeps the server's list, the local database and the
 * shared current device (AppEnvService device and user POS device) in line. Each onResume runs
 * LoadDevicesTask, which queries the server in the background and then trims the locally stored
 * devices to those the server still reports, or falls back to the stored list when the query
 * fails. Selecting a device, deleting one or loading a non-empty list starts BindDeviceTask. On
 * success it makes that device current and moves it to the head of the list. The head of the list
 * is always treated as the active device. A service dialog, built once and reused, lets the user
 * open the dialer with the support number.
 */
package com.lanlador.paysdk.ui.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.adapter.DeviceNoAdapter;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.beans.PosDeviceSet;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceNoActivity extends ExActivity implements View.OnClickListener, DeviceNoAdapter.OnServiceClickListener {
	private ListView deviceListView;
	/**
	 * Working list handed to the adapter and rebuilt by every load; the delete handler and the
	 * load callback both treat its first element as the active device.
	 */
	private List<PosDevice> devices;
	private TextView addButton;
	private ImageView backButton;
	private DeviceNoAdapter adapter;
	private Dialog serviceDialog;

	/**
	 * Lets the automatic jump to navigate(8) happen only after the first load, so coming back to
	 * this screen with an empty list does not redirect again.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_device_no_paysdk);

		initViews();
	}
	@Override
	protected void onResume(){
		 super.onResume();
		// Reloading on every resume picks up devices added on another screen.
		loadDevices();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Intercept = true;
		// In the bind-device flow, Back ends the whole flow with the interrupt code and reports
		// the key as consumed; otherwise the default handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && EnumClass.TYPE_FLOW.TYPE_BINDDEV == AppEnvService.getInstance().busiInfo.getFlowType()) {
			FlowController.interrupt(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
		} else {
			Intercept = super.onKeyDown(keyCode, event);
		}
		return Intercept;
	}

	private void initViews() {
		TextView textView = (TextView)findViewById(R.id.tv_title);
		textView.setText("我的设备");

		backButton = (ImageView)findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		// 添加
		addButton = (TextView) findViewById(R.id.tv_buy);
		addButton.setOnClickListener(this);
		addButton.setText("添加");
		addButton.setVisibility(View.VISIBLE);

		deviceListView = (ListView)findViewById(R.id.deviceNoList);
		devices = new ArrayList<PosDevice>();
		adapter = new DeviceNoAdapter(this,new DeviceNoAdapter.OnDeviceActionListener(){

			@Override
			public void onDelete(final PosDevice device) {
				// The dialog is built on whatever activity UiEnvService reports as current, not on
				// this one directly.
				new AlertDialog.Builder(UiEnvService.getInstance().getCurrentActivity())
				.setMessage("您确定要删除吗？")
				.setPositiveButton("取消",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("确认",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 从列表中减掉 选ｍｐｏｓ－１，删数据库，调接口
						devices.remove(device);
						AppEnvService.getInstance().dbService.saveDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()),devices);
						// With no devices left, both the shared device model and the user's POS
						// device are cleared, so nothing stays current.
						if(devices.size() == 0) {
							AppEnvService.getInstance().device = null;
							if(AppEnvService.getInstance().user != null) {
								AppEnvService.getInstance().user.setPosDevice(null);
							}
							adapter.notifyDataSetChanged();
						} else {
							// The first remaining device becomes current: its model is looked up
							// by device type and it is bound again on the server.
							PosDevice currentDevice = devices.get(0);
							AppEnvService.getInstance().device = AppEnvService.getInstance().mposDriver.getDeviceModel(currentDevice.getDevType());
							if(AppEnvService.getInstance().user != null) {
								AppEnvService.getInstance().user.setPosDevice(currentDevice);
							}
							adapter.notifyDataSetChanged();
							new BindDeviceTask(SelectDeviceNoActivity.this).executeFast(new PosDevice[]{currentDevice});
						}
						dialog.dismiss();
					}
				}).show();
			}

			@Override
			public void onSelect(final PosDevice device) {
				// Selecting a row only binds; the current device and list order change in
				// onBindResult, and only when the server answers with code 0.
				new BindDeviceTask(SelectDeviceNoActivity.this).executeFast(new PosDevice[]{device});
			}
		});
		deviceListView.setAdapter(adapter);
		adapter.setOnServiceClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// In the bind-device flow, the back arrow ends the flow as the Back key does; elsewhere it
		// just closes this screen.
		if(v.getId() == R.id.img_back) {
			if(EnumClass.TYPE_FLOW.TYPE_BINDDEV == AppEnvService.getInstance().busiInfo.getFlowType()) {
				FlowController.interrupt(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
			}
			else {
				finish();
			}
		}
		else if(v.getId() == R.id.tv_buy) {
			UiEnvService.getInstance().navigate(8, null);
		}
		else if(v.getId() == R.id.btn_dial) {
			serviceDialog.dismiss();
			// Dashes are stripped from the support number before it goes into the tel: URI;
			// ACTION_DIAL opens the dialer without placing the call.
			String tele = getResources().getString(R.string.demand_kefu_paysdk).replaceAll("-", "");
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + tele));   
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SelectDeviceNoActivity.this.startActivity(intent);
		}
		else if(v.getId() == R.id.btn_message_cancel) {
			serviceDialog.dismiss();
		}
	}
	public void loadDevices() {
		// The task is built with all three extra flags set to true; what they control is decided
		// by ActivityAsyncTask.
		new LoadDevicesTask(this).executeFast(new Void[0]);
	}

	@Override
	public void onServiceClick(PosDevice device) {
		showServiceDialog();
	}

	private class LoadDevicesTask extends ActivityAsyncTask {
		public LoadDevicesTask(Activity activity) {
			super(activity, true, true, true);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return queryDeviceSet((Void[]) params);
		}

		@Override
		public void doStuffWithResult(Object ds) {
			onDevicesLoaded((PosDeviceSet) ds);
		}

		public PosDeviceSet queryDeviceSet(Void... params) {
			// Runs off the main thread and needs a signed-in user, because it reads the member id.
			PosDeviceSet posDeviceSet = AppEnvService.getInstance().apiService.queryPosDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()));
			return posDeviceSet;
		}

		public void onDevicesLoaded(PosDeviceSet ds) {
			// A logout during the query leaves the screen unchanged, since the stored devices are
			// keyed by member id.
			if (AppEnvService.getInstance().user == null)
				return;
			boolean refreshFromNet = false;
			devices.clear();
			// A null result or code -1 shows the load-failure message, and the stored list is used
			// below.
			if (ds == null || ds.code == -1){
				refreshFromNet = false;
				UiEnvService.getInstance().showMessage(SelectDeviceNoActivity.this, getResources().getString(R.string.load_fail_paysdk));
			}else if (ds.code == 0) {
				refreshFromNet = true;
				List<PosDevice> posList = ds.getPosDevices();
				if (posList!= null && posList.size() != 0) {
					List<PosDevice>  list = AppEnvService.getInstance().dbService.getDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()));
					if(list != null && list.size() > 0) {
						// keep only the locally stored devices the server still knows
						for (PosDevice device : list){
							for (PosDevice pos : posList) {
								if(TextUtils.isEmpty(device.getPosId()))
									continue;
								if (device.getPosId().equals(pos.getPosId())){
									devices.add(device);
									break;
								}
							}
						}
						// Only writes back when something was dropped.
						if(devices.size() != list.size()){
							AppEnvService.getInstance().dbService.saveDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()), devices);
						}
					}
				}else{
					// An empty server list wipes the stored devices, because devices was cleared
					// above.
					AppEnvService.getInstance().dbService.saveDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()), devices);
				}
			}
			else if(ds.code == 29) {
				// Code 29 ends the flow with the invalid-token return code.
				FlowController.interrupt(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			}
			else {
				UiEnvService.getInstance().showMessage(SelectDeviceNoActivity.this, ds.msg);
			}
			// Only a successful server answer changes the current device; with the stored fallback
			// the current device stays as it was.
			if(refreshFromNet){
				if(devices.size() == 0) {
					AppEnvService.getInstance().device = null;
					if(AppEnvService.getInstance().user != null) {
						AppEnvService.getInstance().user.setPosDevice(null);
					}
				}else{
					PosDevice currentDevice = devices.get(0);
					AppEnvService.getInstance().device = AppEnvService.getInstance().mposDriver.getDeviceModel(currentDevice.getDevType());
					if(AppEnvService.getInstance().user != null) {
						AppEnvService.getInstance().user.setPosDevice(currentDevice);
					}
					new BindDeviceTask(SelectDeviceNoActivity.this).executeFast(new PosDevice[]{currentDevice});
				}
			}
			else{
				// Fallback for every non-zero code, including 29 and server messages: the stored
				// list is shown unchanged.
				List<PosDevice> list = AppEnvService.getInstance().dbService.getDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()));
				if(list != null && list.size() > 0) {
					devices.addAll(list);
				}
			}
			adapter.setDevices(devices);
			// On the first load only, an empty list sends the user straight to navigate(8), the
			// same target as the add button.
			if(firstLoad && adapter.getCount() == 0) {
				UiEnvService.getInstance().navigate(8, null);
			}
			firstLoad = false;
		}
	}
	private class BindDeviceTask extends ActivityAsyncTask {
		private PosDevice device;
		public BindDeviceTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return bindDevice((PosDevice[]) params);
		}

		@Override
		public void doStuffWithResult(Object result) {
			onBindResult((PosDevice) result);
		}

		public PosDevice bindDevice(PosDevice... params) {
			// Kept in a field so onBindResult, which gets the server's reply object, still knows
			// which local device was bound.
			device = params[0];
			PosDevice data = AppEnvService.getInstance().apiService.bindPosDevice(device.getPosId(),
					AppEnvService.getInstance().deviceId,
					String.valueOf(AppEnvService.getInstance().user.getMemberId()));
			return data;

		}

		public void onBindResult(PosDevice result) {
			if (AppEnvService.getInstance().user == null)
				return;
			// Same result handling as the load: null or -1 shows a failure, 0 is success, 29 ends
			// the flow, any other code shows the server message.
			if (result == null || result.code == -1) {
				UiEnvService.getInstance().showMessage(SelectDeviceNoActivity.this, getResources().getString(R.string.load_fail_paysdk));
			} else if (result.code == 0) {
				List<PosDevice> list = adapter.getDevices();
				if(list != null && list.size() > 0) {
					AppEnvService.getInstance().user.setPosDevice(device);
					AppEnvService.getInstance().device = AppEnvService.getInstance().mposDriver.getDeviceModel(device.getDevType());
					// move the bound device to the top of the list
					list.remove(device);
					adapter.getDevices().add(0,device);
					AppEnvService.getInstance().dbService.saveDevices(String.valueOf(AppEnvService.getInstance().user.getMemberId()),adapter.getDevices());
					adapter.notifyDataSetChanged();
				}

			} else if(result.code == 29) {
				FlowController.interrupt(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			}else {
				UiEnvService.getInstance().showMessage(SelectDeviceNoActivity.this, result.msg);
			}
		}
	}
	private void showServiceDialog() {
		// Created once and reused; setCancelable(false) means only the dial and cancel buttons,
		// handled in onClick, close it.
		if(serviceDialog == null) {
			serviceDialog = new Dialog(this, R.style.Transparent_paysdk);
			View dialogView = View.inflate(this, R.layout.dial_dialog_paysdk, null);
			TextView messageView = (TextView)dialogView.findViewById(R.id.message_desription);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)messageView.getLayoutParams();
			int rapdding = AppUtil.dp2px(this, 20);
			layoutParams.setMargins(0, rapdding, 0, rapdding);
			messageView.setLayoutParams(layoutParams);

			TextView title = (TextView)dialogView.findViewById(R.id.title);
			title.setText("服务时间  09:00-20:50");

			TextView description = (TextView)dialogView.findViewById(R.id.message_desription);
			description.setText("若您的设备出现故障或遗失，请联系客服协助处理");

			TextView dialButton = (TextView)dialogView.findViewById(R.id.btn_dial);
			TextView messageCancel = (TextView)dialogView.findViewById(R.id.btn_message_cancel);
			dialButton.setText("联系客服");
			messageCancel.setText("取    消");
			messageCancel.setTextColor(getResources().getColor(R.color.theme_paysdk));
			dialButton.setOnClickListener(this);
			messageCancel.setOnClickListener(this);
			serviceDialog.setContentView(dialogView);
			serviceDialog.setCancelable(false);
		}
		serviceDialog.show();
	}
}
