// Stand-in for the card-reader vendor's device callbacks.
package com.melvelia.oaf.apiv2;

import com.melvelia.oaf.device.HWVer;
import com.melvelia.oaf.device.UpdateProgress;

public interface CallBackDeviceInterface {
    void onReceiveDeviceInfo(HWVer hwVer);

    void onReceiveCloseDevice(int result);

    void onReceiveSetSn(int result);

    void onReceiveSetBleName(int result);

    void onReceiveBleAddressAndName(String mac, String name);

    void onReceiveGetSn(int result, String sn);

    void onReceiveSetBleMac(int result);

    void onOTAUpdateStatus(int status);

    void onReceiveOTAProgress(UpdateProgress progress);

    void onReceiveMposReset(int result);

    void onReceiveMposBackMain(int result);

    void onReceiveRondom(byte[] random);

    void onReceiveBatteryState(int state, double volt);

    void onReceiveSetPsam(int result);
}
