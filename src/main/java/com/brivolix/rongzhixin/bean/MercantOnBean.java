package com.brivolix.rongzhixin.bean;

/** Request body of the member sums (1049). */
public class MercantOnBean {
    private String MerchantNo;
    public MercantOnBean(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }
}
