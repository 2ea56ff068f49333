/*
 * Callbacks from the card reader controller, grouped by stage: scanning and connection, device
 * setup (serial number, Bluetooth name, PIN pad id, firmware update progress, battery), card
 * reading (waiting, detected, insert IC card, card data), and PIN, MAC, working key and encrypted
 * data results. The run then ends with a timeout, a cancel key press or an int error code.
 */
package com.melvelia.kayou;

import java.util.List;
import java.util.Map;

/**
 * DQSwiperController 的回调
 */
public interface DQSwiperControllerListener {
    void onDeviceScanning();

    void onDeviceScanStopped();

    void onDeviceListRefresh(List<DQBleDevice> devices);

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onReturnDeviceInfo(Map<String, String> info);

    void onSetSN(boolean ok);

    void onSetBleName(boolean ok);

    void onSetPinpadID(boolean ok);

    void onOTAProgress(double progress);

    void onBatteryElectricity(String electricity);

    void onWaitingForCardSwipe();

    void onDetectedCard();

    void onNeedInsertICCard();

    void onReturnCardInfo(Map<String, String> cardInfo);

    void onEncryptPin(String pinBlock);

    void onPinMac(String mac);

    void onUpdateWorkingKey(boolean ok);

    void onEncryptionData(String terminalType, String prefix, String randomFactor, String encrypted, String appDate);

    void onTimeout();

    void onPressCancelKey();

    void onError(int code);
}
