/*
 * Declares the calls callers make on the swiper: scanning for and connecting to a device, starting
 * a swipe for an amount, key import, MAC and PIN work, and status queries. DCSwiper implements it
 * by forwarding each call to its controller.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

public interface IDCSwiper {
	public boolean isConnected();

	public void setM_swiperControllerListener(DCSwiperControllerListener m_swiperControllerListener);

	public void startScan(String[] filterName, long timeout);

	public void stopScan();

	public void connectDevice(String devAddress, long timeout);

	public void cancleTrans();

	public void getDeviceInfo();

	public int getBatteryStatus();

	public void setSwiperParameters(int operation, Object data);

	public void startSwiper(String amount, long timeout);

	public boolean importWorkingKey(String strPin, String strMac, String strDes);

	public String calcMac(String macData);

	public String encryptPin(String strPin);

	public void disconnectDevice();

	/**
	 * In DCSwiper this also drops the shared instance, so getInstance must be called again
	 * afterwards.
	 */
	public void resetSwiperController();

	public boolean isTransfering();

	public boolean importMainKey(String mainKey);

	public void getPinBlock(int timeOut);

	public DcBleDevice getConnectDevice();

}
