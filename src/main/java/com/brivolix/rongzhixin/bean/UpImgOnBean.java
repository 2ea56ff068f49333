package com.brivolix.rongzhixin.bean;

/** Request body of one business photo upload. */
public class UpImgOnBean {
    private String ImgBuf;
    private String Num;
    private String MerchantNo;
    public UpImgOnBean(String ImgBuf, String Num, String MerchantNo) {
        this.ImgBuf = ImgBuf; this.Num = Num; this.MerchantNo = MerchantNo;
    }
}
