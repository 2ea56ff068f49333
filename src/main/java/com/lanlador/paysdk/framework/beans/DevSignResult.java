package com.lanlador.paysdk.framework.beans;

/**
 * 单密钥签到：tpk 为 32位密钥密文 + 8位校验值
 */
public class DevSignResult extends DevSignWorkkey {
    private String tpk;

    public String getTpk() { return tpk; }
}
