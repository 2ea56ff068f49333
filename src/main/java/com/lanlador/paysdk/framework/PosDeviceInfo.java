/*
 * Plain holder of a terminal id and a POS id for the host; unlike BusiInfo, it is not
 * Serializable.
 */
package com.lanlador.paysdk.framework;

/**
 * 当前绑定设备的信息，给接入方
 */
public class PosDeviceInfo {
    private String termId;
    private String posId;

    public String getTermId() { return termId; }
    public void setTermId(String termId) { this.termId = termId; }
    public String getPosId() { return posId; }
    public void setPosId(String posId) { this.posId = posId; }
}
