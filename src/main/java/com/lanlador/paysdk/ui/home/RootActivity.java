package com.lanlador.paysdk.ui.home;

import android.os.Bundle;

import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass.TYPE_FLOW;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;

import java.util.List;

/**
 * 根页面 (pg 1): opens the first page of the flow given under "type" (TYPE_PAY -> collection page 15,
 * TYPE_BINDDEV -> device list 9) after setting the current reader model from the member's bound device.
 */
public class RootActivity extends ExActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppEnvService env = AppEnvService.getInstance();
		if (env.device == null && env.busiInfo != null) {
			List<PosDevice> devices = env.dbService.getPosDevices(env.busiInfo.getMemberNo());
			if (devices != null && devices.size() > 0) {
				env.device = env.mposDriver.getDeviceModel(devices.get(0).getDevType());
			}
		}
		TYPE_FLOW type = (TYPE_FLOW) getIntent().getSerializableExtra("type");
		UiEnvService.getInstance().startPage(type == TYPE_FLOW.TYPE_BINDDEV ? 9 : 15, null);
		finish();
	}
}
