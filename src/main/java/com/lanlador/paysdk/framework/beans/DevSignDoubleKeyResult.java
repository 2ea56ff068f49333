package com.lanlador.paysdk.framework.beans;

/**
 * 双密钥签到：pinkey 与 trackkey 均为 32位密钥密文 + 8位校验值
 */
public class DevSignDoubleKeyResult extends DevSignWorkkey {
    private String pinkey;
    private String trackkey;

    public String getPinkey() { return pinkey; }
    public String getTrackkey() { return trackkey; }
}
