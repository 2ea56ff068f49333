/*
 * One business entry with a status and business code; only the status can be changed after the
 * reply is read.
 */
package com.lanlador.paysdk.framework.beans;

/**
 * 一项业务的状态（见 EnumClass.TYPE_BUSI_STATUS）与业务编码
 */
public class FunctionBeans extends General {
    private String status;
    private String biz_code;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getBiz_code() { return biz_code; }
}
