package com.brivolix.rongzhixin.bean;

/** Request body carrying only the merchant number. */
public class MerchantOnBean {
    private String MerchantNo;
    public MerchantOnBean(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }
}
