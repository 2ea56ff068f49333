// Stand-in for the card-reader vendor's Bluetooth callbacks.
package com.melvelia.oaf.apiv2;

import android.bluetooth.BluetoothDevice;

public interface BlueToothOperateListener {
    void onReceiveDiscoveredDevice(BluetoothDevice device);

    void onReceiveDeviceConnected();

    void onReceiveDeviceDisConnected();
}
