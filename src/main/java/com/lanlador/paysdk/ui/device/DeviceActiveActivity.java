/*
 * Runs the device identification flow that binds a POS device. onCreate opens page 8 and closes if
 * AppEnvService has no device selected; otherwise it builds the views and calls startIdentifyFlow.
 * startIdentifyFlow asks the driver factory for a DevApi, attaches a Bluetooth scan dialog when
 * the driver is Bluetooth-based, and wraps the DevApi in an IdentifyDevPosFlow. That flow's UI
 * handler shows toasts, status text and per-step animations. When the flow finishes, the KSN read
 * from the device is passed to page 5 as "posid"; when it is interrupted, its message is toasted
 * and the screen closes.
 */
package com.lanlador.paysdk.ui.device;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.bluetooth.BtDevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.ModelDrawable;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.framework.mposdriver.posflow.PosFlow;
import com.lanlador.paysdk.framework.mposdriver.posflow.impl.IdentifyDevPosFlow;
import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;
import com.lanlador.paysdk.framework.mposdriver.vo.GetKsnVO;
import com.lanlador.paysdk.framework.mposdriver.widget.btscandialog.BtDevScanDialog;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 激活设备
 * 
 */
public class DeviceActiveActivity extends ExActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvBuy;

	private ImageView imgSwipe;
	private TextView tvMessage;
	private PosFlow posFlow;
	/**
	 * Set in onDestroy after the flow is stopped; every handler callback checks it so that late
	 * messages do not touch views that are gone.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_active_com_paysdk);
		// No driver can be created without a selected device, so this goes to page 8 instead and
		// closes.
		if (AppEnvService.getInstance().device == null) {
			UiEnvService.getInstance().startPage(8, null);
			finish();
		} else {
			initViews();
			startIdentifyFlow();
		}
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("设备绑定");
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		tvBuy = (TextView) findViewById(R.id.tv_buy);
		tvBuy.setOnClickListener(this);

		imgSwipe = (ImageView) findViewById(R.id.img_shuaka);
		tvMessage = (TextView) findViewById(R.id.tv_message);
	}

	private void startIdentifyFlow() {
		DevApi devApi = AppEnvService.getInstance().mposDriver.getDevApiFactory()
				.createDevApi(AppEnvService.getInstance().device);
		// A null here means the factory has no driver for the selected device; the screen reports
		// an internal error and closes.
		if (devApi == null) {
			UiEnvService.getInstance().showToast(this, "内部错误,未找到驱动!");
			finish();
		} else {
			// Bluetooth drivers get a scan dialog built from this activity and the device model,
			// to use while searching for the device.
			if (devApi instanceof BtDevApi) {
				((BtDevApi) devApi).setBtDevScanViewHolder(new BtDevScanDialog(this, devApi
						.getDeviceModel()));
			}
			posFlow = new IdentifyDevPosFlow(devApi, this, new DevApiUiHandler(this) {
				@Override
				public void handlerShowTip(Message msg) {
					if (!destroyed) {
						UiEnvService.getInstance().showToast(DeviceActiveActivity.this, String.valueOf(msg.obj));
					}
				}

				@Override
				public void handlerShowText(Message msg) {
					if (!destroyed) {
						tvMessage.setText(String.valueOf(msg.obj));
					}
				}

				@Override
				public void handlerShowAnimation(Message msg) {
					// msg.obj carries an animation code. The plug-in or power-on prompt also sets
					// the searching text before the picture changes.
					if (!destroyed) {
						if (((Integer) msg.obj).intValue() == FlowEnum.EnumAnim.PlsPlugOrOnDev
								.getCode()) {
							Message txtMsg = this.obtainMessage();
							txtMsg.obj = "努力搜索设备中";
							this.handlerShowText(txtMsg);
						}
						DeviceModel deviceModel = AppEnvService.getInstance().device;
						if (deviceModel != null) {
							// The code is turned back into an enum, and the selected device model
							// supplies the drawable for that step.
							ModelDrawable drawable = deviceModel.getDrawableForAnim(FlowEnum.EnumAnim
									.GetEnumAnim(Integer.parseInt(String.valueOf(msg.obj))));
							// Any frame animation that is already playing is stopped before its
							// drawable is replaced.
							if (imgSwipe.getDrawable() != null
									&& imgSwipe.getDrawable() instanceof AnimationDrawable) {
								AnimationDrawable preAnim = (AnimationDrawable) imgSwipe
										.getDrawable();
								preAnim.stop();
							}
							Drawable drawable2 = drawable.getDrawable(DeviceActiveActivity.this);
							imgSwipe.setImageDrawable(drawable2);
							if (drawable2 instanceof AnimationDrawable) {// 帧动画,播放该动画
								AnimationDrawable newAnim = (AnimationDrawable) imgSwipe
										.getDrawable();
								// Only frame animations are started, and only if they are not
								// already running.
								if (!newAnim.isRunning()) {
									newAnim.start();
								}
							}
						}
					}
				}
			}, null) {

				// Individual flow steps are ignored here; only the handler's tips, text and
				// animations update the screen.
				@Override
				public void flowStep(FlowEnum.EnumFlowStep step) {
				}

				@Override
				public void flowInterrupted(CommonVO vo) {
					// The toast is shown only when the flow supplies a message; the screen closes
					// either way.
					if (vo != null && vo.getMsg() != null)
						UiEnvService.getInstance().showToast(DeviceActiveActivity.this, vo.getMsg());
					DeviceActiveActivity.this.finish();
				}

				@Override
				public void flowFinished(GetKsnVO vo) {

					Bundle bundle = new Bundle();
					// The KSN read from the device is passed to page 5 under the "posid" key.
					bundle.putString("posid", vo.getKsn());
					UiEnvService.getInstance().startPage(5, bundle);
					DeviceActiveActivity.this.finish();
				}

			};
			// The flow starts only if it passes its own valid() check; otherwise a toast reports
			// that validation failed and the screen closes.
			if (posFlow.valid()) {
				posFlow.start();
			} else {
				UiEnvService.getInstance().showToast(this, String.valueOf("效验失败,流程终止"));
				finish();
			}
		}
	}

	private void stopFlow() {
		if (posFlow != null) {
			posFlow.stop();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			// The back icon and the back key both cancel the flow through FlowController before
			// closing.
			FlowController.cancelFlow();
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// The flow is stopped before the destroyed flag is set and before super.onDestroy runs.
		if (posFlow != null) {
			posFlow.stop();
		}
		destroyed = true;
		super.onDestroy();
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
}
