package com.brivolix.rongzhixin.bean;

/** Request body of the signature upload. */
public class UpQianMingOnBean {
    private String OrderNo;
    private String ImgBuf;
    public UpQianMingOnBean(String OrderNo, String ImgBuf) {
        this.OrderNo = OrderNo; this.ImgBuf = ImgBuf;
    }
}
