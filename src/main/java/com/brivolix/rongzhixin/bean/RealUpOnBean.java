package com.brivolix.rongzhixin.bean;

/** Request body of one real-name photo upload. */
public class RealUpOnBean {
    private String ImgBuf;
    private String Type;
    private String MerchantNo;
    public RealUpOnBean(String ImgBuf, String Type, String MerchantNo) {
        this.ImgBuf = ImgBuf; this.Type = Type; this.MerchantNo = MerchantNo;
    }
}
