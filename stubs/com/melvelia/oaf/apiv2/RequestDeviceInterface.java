// Stand-in for the card-reader vendor's device requests (see APIProxy: simulated reader).
package com.melvelia.oaf.apiv2;

public interface RequestDeviceInterface {
    void requestDeviceInfo();

    void onRequestBatteryState();

    void requestSetPsam(String psam, String ext);

    void requestSetSn(String sn);

    void requestSetBleName(String name);

    void requestStartOTA(String path);

    void requestCancelOTA();
}
