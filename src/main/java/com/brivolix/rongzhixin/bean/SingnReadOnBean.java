package com.brivolix.rongzhixin.bean;

/** Request body that marks a notice read (1069). */
public class SingnReadOnBean {
    private String SMSPushID;
    private String MerchantID;
    public SingnReadOnBean(String SMSPushID, String MerchantID) {
        this.SMSPushID = SMSPushID; this.MerchantID = MerchantID;
    }
}
