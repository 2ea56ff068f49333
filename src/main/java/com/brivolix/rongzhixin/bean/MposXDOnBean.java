/*
 * Holds ten order values, fixed by the constructor and never read back inside the class.
 */
package com.brivolix.rongzhixin.bean;

/** Card-reader order. */
public class MposXDOnBean {
    private String Money;
    private String MchtNo;
    private int PayType;
    private int Business;
    private String Type;
    private String AdressID;
    private String Channel;
    private String Latitude;
    private String Longitude;
    private String Mode;
    /**
     * Unlike KuaiJieOnBean, Business precedes Type, Mode comes last, and Channel and Mode are
     * Strings rather than ints.
     */
    public MposXDOnBean(String Money, String MchtNo, int PayType, int Business, String Type, String AdressID, String Channel, String Latitude, String Longitude, String Mode) {
        this.Money = Money; this.MchtNo = MchtNo; this.PayType = PayType; this.Business = Business; this.Type = Type; this.AdressID = AdressID; this.Channel = Channel; this.Latitude = Latitude; this.Longitude = Longitude; this.Mode = Mode;
    }
}
