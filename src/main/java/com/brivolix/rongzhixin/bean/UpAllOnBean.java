package com.brivolix.rongzhixin.bean;

import java.util.ArrayList;

/** Request body that submits the uploaded business photos. */
public class UpAllOnBean {
    private String ID;
    private ArrayList<String> ImgList;
    public UpAllOnBean(String ID, ArrayList<String> ImgList) {
        this.ID = ID; this.ImgList = ImgList;
    }
}
