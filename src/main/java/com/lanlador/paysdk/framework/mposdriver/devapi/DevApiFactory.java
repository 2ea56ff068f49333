/*
 * Factory contract that builds a driver for a given device model.
 */
package com.lanlador.paysdk.framework.mposdriver.devapi;

import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;

/**
 * 按设备型号生成驱动
 */
public interface DevApiFactory {
    DevApi createDevApi(DeviceModel deviceModel);
}
