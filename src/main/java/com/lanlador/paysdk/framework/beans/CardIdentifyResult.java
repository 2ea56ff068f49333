/*
 * Read-only card-verification reply: the common code and message from General plus verify type,
 * status, memo and an sgsiCode value.
 */
package com.lanlador.paysdk.framework.beans;

/**
 * 银行卡认证查询：verifyType 0 强制 1 推荐 2 无需；status 0 未认证 1 审核中 2 已认证 3 失败
 */
public class CardIdentifyResult extends General {
    private int sgsiCode;
    private int verifyType;
    private int status;
    private String memo;

    public int getSgsiCode() { return sgsiCode; }
    public int getVerifyType() { return verifyType; }
    public int getStatus() { return status; }
    public String getMemo() { return memo; }
}
