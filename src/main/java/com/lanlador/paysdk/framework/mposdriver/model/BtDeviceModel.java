/*
 * Device model for Bluetooth readers that also carries the scan-name filter, returned as the same
 * array that was passed in.
 */
package com.lanlador.paysdk.framework.mposdriver.model;

/**
 * 蓝牙设备型号：另有搜索名过滤
 */
public class BtDeviceModel extends DeviceModel {
    private final String[] scanName;

    public BtDeviceModel(DeviceEnum.EnumDeviceType[] devType, Class<?> devDriverClass, String devName,
                         ModelDrawable devIcon, String[] scanName) {
        super(devType, devDriverClass, devName, devIcon);
        this.scanName = scanName;
    }

    public String[] getScanName() {
        return scanName;
    }
}
