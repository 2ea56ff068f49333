/*
 * Request body for one car-application photo: ImgBuf carries the image as a String, with Num, Type
 * and OutCarID, all set once through the constructor.
 */
package com.brivolix.rongzhixin.model;

/** Request body of one car-application photo (1009). */
public class CarHandUpSingleImgBean {
    private String ImgBuf;
    private String Num;
    private String OutCarID;
    private String Type;
    public CarHandUpSingleImgBean(String ImgBuf, String Num, String OutCarID, String Type) {
        this.ImgBuf = ImgBuf; this.Num = Num; this.OutCarID = OutCarID; this.Type = Type;
    }
}
