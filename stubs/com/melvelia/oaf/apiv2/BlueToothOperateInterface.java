// Stand-in for the card-reader vendor's Bluetooth operations (see APIProxy: simulated reader).
package com.melvelia.oaf.apiv2;

import com.melvelia.org.scf4a.Event;

public interface BlueToothOperateInterface {
    void requestStartScannerBlueTooth();

    void requestStopScannerBlueTooth();

    void requestConnectBlueTooth(Event.ConnectType type, String mac, Event.ConnectMachine machine);

    void requestDisConnectBlueTooth(Event.ConnectType type);
}
