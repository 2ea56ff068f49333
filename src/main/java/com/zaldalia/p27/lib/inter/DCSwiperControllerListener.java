/*
 * Callbacks from the card reader controller, covering scanning and connection, waiting for the
 * device and the card, and the returned card data, device info and PIN block. A run ends with a
 * timeout, a cancel key press or an int error code.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.List;
import java.util.Map;

/**
 * CDCSwiperController / DCSwiper 的回调
 */
public interface DCSwiperControllerListener {
    void onDeviceScanning();

    void onDeviceScanStopped();

    void onDeviceListRefresh(List<DcBleDevice> devices);

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onWaitingForDevice();

    void onWaitingForCardSwipe();

    void onDetectedCard();

    void onNeedInsertICCard();

    void onTimeout();

    void onPressCancleKey();

    void onReturnCardInfo(Map<String, String> cardInfo);

    void onReturnDeviceInfo(Map<String, String> deviceInfo);

    void onReturnPinBlock(String pinBlock);

    void onError(int code);
}
