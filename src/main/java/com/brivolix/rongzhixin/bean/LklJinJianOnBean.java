/*
 * Collects sixteen text parameters for one onboarding request, all set once in the constructor;
 * with no getters or setters, nothing in the class reads or changes them afterwards.
 */
package com.brivolix.rongzhixin.bean;

/** Params of the card-reader merchant onboarding. */
public class LklJinJianOnBean {
    /**
     * Field names are lower camel case, unlike most sibling beans, so any serializer that keys on
     * field names emits them exactly as written here.
     */
    private String partnerTradeNo;
    private String bankAccName;
    private String reservedPhone;
    private String timestamp;
    private String notifyUrl;
    private String goodsInfo;
    private String goodsName;
    private String storeName;
    private String accountName;
    private String bankIdentityNo;
    private String bankAccNo;
    private String bankBranchNo;
    private String reservedName;
    private String reservedIdentNo;
    private String callbackUrl;
    private String extInfo;
    /**
     * Takes sixteen String parameters in a row, so a misplaced argument, such as swapping
     * bankAccNo and bankBranchNo, compiles silently.
     */
    public LklJinJianOnBean(String partnerTradeNo, String bankAccName, String reservedPhone, String timestamp, String notifyUrl, String goodsInfo, String goodsName, String storeName, String accountName, String bankIdentityNo, String bankAccNo, String bankBranchNo, String reservedName, String reservedIdentNo, String callbackUrl, String extInfo) {
        this.partnerTradeNo = partnerTradeNo; this.bankAccName = bankAccName; this.reservedPhone = reservedPhone; this.timestamp = timestamp; this.notifyUrl = notifyUrl; this.goodsInfo = goodsInfo; this.goodsName = goodsName; this.storeName = storeName; this.accountName = accountName; this.bankIdentityNo = bankIdentityNo; this.bankAccNo = bankAccNo; this.bankBranchNo = bankBranchNo; this.reservedName = reservedName; this.reservedIdentNo = reservedIdentNo; this.callbackUrl = callbackUrl; this.extInfo = extInfo;
    }
}
