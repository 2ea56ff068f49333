package com.brivolix.rongzhixin.bean;

/** Request body of the payment QR-code upload. */
public class UpEwmOnBean {
    private String MerchantNo;
    private String QrCode;
    public UpEwmOnBean(String MerchantNo, String QrCode) {
        this.MerchantNo = MerchantNo; this.QrCode = QrCode;
    }
}
