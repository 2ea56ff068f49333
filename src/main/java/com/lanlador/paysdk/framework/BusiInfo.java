/*
 * Carries one flow's data between the SDK and the host, mutable through setters. It is
 * Serializable, and its IndustryInfo and MerchantInfo fields are too, so the whole object can go
 * into an Intent or Bundle; the enum fields serialize by name.
 */
package com.lanlador.paysdk.framework;

import java.io.Serializable;

/**
 * 一次业务流程的信息，回调给接入方
 */
public class BusiInfo implements Serializable {
    private EnumClass.TYPE_FLOW flowType;
    /**
     * Set by FlowController.finishFlow just before the host callback; RET_CODE_NONE means success.
     */
    private EnumClass.RET_CODE retCode;
    private String serialNo;
    /**
     * Kept as a string; nothing here parses it or checks its format.
     */
    private String amount;
    private EnumClass.TYPE_GETFUND getfundType;
    private IndustryInfo industryInfo;
    private MerchantInfo merchantInfo;
    /**
     * Operating mode, whose code string comes from TYPE_OPEMODE, "0" to "2".
     */
    private EnumClass.TYPE_OPEMODE opemodeType;
    /**
     * JSON text; FlowController reads its "rcmd_merchant" key to choose the merchant
     * recommendation mode.
     */
    private String attachParams;
    private String remark;
    private String memberNo;
    private String tradeNo;

    public EnumClass.TYPE_FLOW getFlowType() { return flowType; }
    public void setFlowType(EnumClass.TYPE_FLOW flowType) { this.flowType = flowType; }
    public EnumClass.RET_CODE getRetCode() { return retCode; }
    public void setRetCode(EnumClass.RET_CODE retCode) { this.retCode = retCode; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public EnumClass.TYPE_GETFUND getGetfundType() { return getfundType; }
    public void setGetfundType(EnumClass.TYPE_GETFUND getfundType) { this.getfundType = getfundType; }
    public IndustryInfo getIndustryInfo() { return industryInfo; }
    public void setIndustryInfo(IndustryInfo industryInfo) { this.industryInfo = industryInfo; }
    public MerchantInfo getMerchantInfo() { return merchantInfo; }
    public void setMerchantInfo(MerchantInfo merchantInfo) { this.merchantInfo = merchantInfo; }
    public EnumClass.TYPE_OPEMODE getOpemodeType() { return opemodeType; }
    public void setOpemodeType(EnumClass.TYPE_OPEMODE opemodeType) { this.opemodeType = opemodeType; }
    public String getAttachParams() { return attachParams; }
    public void setAttachParams(String attachParams) { this.attachParams = attachParams; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMemberNo() { return memberNo; }
    public void setMemberNo(String memberNo) { this.memberNo = memberNo; }
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
}
