package com.brivolix.rongzhixin.bean;

/** Request body of the card list (1067). */
public class CarDetailOnBean {
    private String MerchantID;
    public CarDetailOnBean(String MerchantID) {
        this.MerchantID = MerchantID;
    }
}
