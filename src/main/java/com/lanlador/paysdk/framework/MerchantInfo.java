/*
 * Serializable holder of a merchant id and name that travels in BusiInfo; it is separate from the
 * beans MerchantInfo that MerchantAdapter lists.
 */
package com.lanlador.paysdk.framework;

import java.io.Serializable;

/**
 * 接入方指定的商户
 */
public class MerchantInfo implements Serializable {
    private String merchantId;
    private String merchantName;

    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
}
