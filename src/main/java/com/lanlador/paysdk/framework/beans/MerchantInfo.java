package com.lanlador.paysdk.framework.beans;

/**
 * 网关返回的商户；status "true" 为营业中
 */
public class MerchantInfo extends General {
    private String merchantId;
    private String merchantName;
    private String status;

    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public String getStatus() { return status; }
}
