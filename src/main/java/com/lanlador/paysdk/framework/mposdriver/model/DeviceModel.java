/*
 * Describes one device model: its display name and icon, the device types it covers, a driver
 * class and the drawable for each flow animation. It also holds a validity flag and the text shown
 * in lists.
 */
package com.lanlador.paysdk.framework.mposdriver.model;

import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备型号：名称、图标、类型、驱动类与各步骤动画
 */
public class DeviceModel {
    private final DeviceEnum.EnumDeviceType[] devType;
    private final Class<?> devDriverClass;
    private final String devName;
    private final ModelDrawable devIcon;
    /**
     * Starts empty, so getDrawableForAnim returns null for every animation until a map is
     * supplied. setDevAnim replaces the map rather than merging into it.
     */
    private Map<FlowEnum.EnumAnim, ModelDrawable> devAnim = new HashMap<FlowEnum.EnumAnim, ModelDrawable>();
    private boolean valid = true;
    private String ext;

    public DeviceModel(DeviceEnum.EnumDeviceType[] devType, Class<?> devDriverClass, String devName, ModelDrawable devIcon) {
        this.devType = devType;
        this.devDriverClass = devDriverClass;
        this.devName = devName;
        this.devIcon = devIcon;
    }

    public String getDevName() { return devName; }
    public ModelDrawable getDevIcon() { return devIcon; }
    public DeviceEnum.EnumDeviceType[] getDevType() { return devType; }
    public Class<?> getDevDriverClass() { return devDriverClass; }

    /** 各类型须同属一个分类（MposDriverService 校验），取第一个类型的分类 */
    public DeviceEnum.EnumDeviceClass getDevClass() {
        // Null or empty type arrays give null. Otherwise only the first type's class is read; for
        // example, {DeviceType_Daqu_DfbBluetooth_GENWK} gives DeviceClass_DfbBluetooth.
        return devType == null || devType.length == 0 ? null : devType[0].getEnumDeviceClass();
    }

    public Map<FlowEnum.EnumAnim, ModelDrawable> getDevAnim() { return devAnim; }
    public void setDevAnim(Map<FlowEnum.EnumAnim, ModelDrawable> devAnim) { this.devAnim = devAnim; }
    public void setValid(boolean valid) { this.valid = valid; }

    public ModelDrawable getDrawableForAnim(FlowEnum.EnumAnim anim) {
        return devAnim.get(anim);
    }

    /** 列表中的说明文字 */
    public String getExt() { return ext; }
}
