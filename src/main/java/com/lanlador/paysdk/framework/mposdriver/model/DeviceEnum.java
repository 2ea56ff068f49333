/*
 * Defines device classes and device types; each type has a numeric code and belongs to exactly one
 * class.
 */
package com.lanlador.paysdk.framework.mposdriver.model;

/**
 * 设备类型与分类
 */
public class DeviceEnum {
    public enum EnumDeviceClass {
        DeviceClass_SwiperBlutoothIC, DeviceClass_DfbBluetooth, DeviceClass_SkbBluetooth
    }

    /** code 保存在绑定记录（PosDevice.devType）中 */
    public enum EnumDeviceType {
        DeviceType_Daqu_DfbBluetooth_GENWK(21, EnumDeviceClass.DeviceClass_DfbBluetooth);

        private final int code;
        private final EnumDeviceClass deviceClass;

        EnumDeviceType(int code, EnumDeviceClass deviceClass) {
            this.code = code;
            this.deviceClass = deviceClass;
        }

        public int getCode() {
            return code;
        }

        public EnumDeviceClass getEnumDeviceClass() {
            return deviceClass;
        }

        /**
         * Searches all types linearly. An unknown code, for example 99, returns null, so callers
         * must handle a missing type.
         */
        public static EnumDeviceType GetEnumDeviceType(int code) {
            for (EnumDeviceType t : values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }
    }
}
