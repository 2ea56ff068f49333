package com.brivolix.rongzhixin.model;

import java.util.ArrayList;

/** Request body that submits the uploaded car-application photos (1091). */
public class CarHandUpImgBean {
    private ArrayList<String> ImgList;
    private String OutCarID;
    public CarHandUpImgBean(ArrayList<String> ImgList, String OutCarID) {
        this.ImgList = ImgList; this.OutCarID = OutCarID;
    }
}
