package com.brivolix.rongzhixin.bean;

/** Request body of the onboarding state of a channel (1019). */
public class StatusOnBean {
    private String MerchantNo;
    private String Channel;
    public StatusOnBean(String MerchantNo, String Channel) {
        this.MerchantNo = MerchantNo; this.Channel = Channel;
    }
}
