/*
 * Holds the BluetoothDevice found during a scan so it can be listed and later connected.
 */
package com.melvelia.kayou;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的大趣蓝牙设备
 */
public class DQBleDevice {
    private final BluetoothDevice bluetoothDevice;

    public DQBleDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
