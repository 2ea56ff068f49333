/*
 * Callbacks the host implements. FlowController calls finishPayListener for RET_CODE_NONE,
 * interruptFlowListener for every other end code, and bindDeviceListener after a bind result.
 */
package com.lanlador.paysdk;

import com.lanlador.paysdk.framework.BusiInfo;

/**
 * 宿主实现的SDK回调
 */
public interface PaySdkListener {
	void initedSdkListener();

	void bindDeviceListener(boolean isLastBindDevice, String deviceType, String deviceAddress, String deviceVersion);

	void startFlowListener(BusiInfo busiInfo);

	void interruptFlowListener(BusiInfo busiInfo);

	void finishPayListener(BusiInfo busiInfo);

	void destoryedSdkListener();
}
