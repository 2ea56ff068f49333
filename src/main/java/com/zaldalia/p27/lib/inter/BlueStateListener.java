/*
 * Callbacks for Bluetooth scan and connection changes, each with an int state and the device
 * concerned.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

/**
 * BlueManager 的蓝牙状态回调：搜索（1 发现设备，0 结束）、连接（1 成功，0 失败，其他断开）
 */
public interface BlueStateListener {
    void scanDeviceState(int state, DcBleDevice device);

    void conDeviceState(int state, DcBleDevice device);

    void deviceNoConnect();
}
