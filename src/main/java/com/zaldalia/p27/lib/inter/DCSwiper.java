/*
 * Holds one shared IDCSwiper whose methods hand each call straight to a CDCSwiperController built
 * from the Application passed to the first getInstance call. The instance lives in a static field
 * until resetSwiperController resets the controller and clears that field. The next getInstance
 * call then builds a new swiper and controller. Callers take the shared object from getInstance
 * and, after a reset, must fetch it again to reach the new controller.
 */
package com.zaldalia.p27.lib.inter;

import android.app.Application;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

public class DCSwiper implements IDCSwiper{
	/**
	 * Shared instance: null until the first getInstance call, and null again after
	 * resetSwiperController.
	 */
	private static IDCSwiper dcSwiper = null;
	private CDCSwiperController controller;
	/**
	 * Returns the instance held in the static field. A new DCSwiper, and with it a new controller,
	 * is built only when none is held.
	 */
	public static IDCSwiper getInstance(Application application){
		// The Application is used only when building, so later calls ignore the argument they
		// pass.
		if(dcSwiper==null){
			dcSwiper = new DCSwiper(application);
		}
		return dcSwiper;
	}
	/**
	 * Private, so instances come only from getInstance.
	 */
	private DCSwiper(Application application){
		controller= new CDCSwiperController(application);
	}
	@Override
	public boolean isConnected() {
		return controller.isConnected();
	}

	@Override
	public void setM_swiperControllerListener(
			DCSwiperControllerListener m_swiperControllerListener) {
		controller.setM_swiperControllerListener(m_swiperControllerListener);
	}

	@Override
	public void startScan(String[] filterName, long timeout) {
		controller.startScan(filterName, timeout);
	}

	@Override
	public void stopScan() {
		controller.stopScan();
	}

	@Override
	public void connectDevice(String devAddress, long timeout) {
		controller.connectDevice(devAddress, timeout);
	}

	@Override
	public void cancleTrans() {
		controller.cancelTrans();
	}

	@Override
	public void getDeviceInfo() {
		controller.getDeviceInfo();
	}

	@Override
	public int getBatteryStatus() {
		return controller.getBatteryStatus();
	}

	@Override
	public void setSwiperParameters(int type, Object data) {
		controller.setSwiperParameters(type, data);
	}

	@Override
	public void startSwiper(String amount, long timeout) {
		controller.startSwiper(amount, timeout);
	}

	@Override
	public boolean importWorkingKey(String strPin, String strMac, String strDes) {
		return controller.importWorkingKey(strPin, strMac, strDes);
	}

	@Override
	public String calcMac(String macData) {
		return controller.calcMac(macData);
	}

	@Override
	public String encryptPin(String strPin) {
		return controller.encryptPin(strPin);
	}

	@Override
	public void disconnectDevice() {
		controller.disconnectDevice();
	}

	@Override
	public void resetSwiperController() {
		controller.resetSwiperController();
		// Clearing the field after the reset means any reference a caller kept still points at the
		// old, reset controller.
		dcSwiper=null;
	}

	@Override
	public boolean isTransfering() {
		return controller.isTransfering();
	}

	@Override
	public boolean importMainKey(String mainKey) {
		return controller.importMainKey(mainKey);
	}

	@Override
	public void getPinBlock(int timeOut) {
		controller.getPinBlock(timeOut);
	}

	@Override
	public DcBleDevice getConnectDevice() {
		return controller.getConnectDevice();
	}

}
