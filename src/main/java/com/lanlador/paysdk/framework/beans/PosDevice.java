package com.lanlador.paysdk.framework.beans;

/**
 * 绑定的刷卡设备；devType 为 DeviceEnum.EnumDeviceType 的 code
 */
public class PosDevice extends General {
    private String posId;
    private String termId;
    private String termMac;
    private int devType;

    public String getPosId() { return posId; }
    public void setPosId(String posId) { this.posId = posId; }
    public String getTermId() { return termId; }
    public String getTermMac() { return termMac; }
    public int getDevType() { return devType; }
    public void setDevType(int devType) { this.devType = devType; }
}
