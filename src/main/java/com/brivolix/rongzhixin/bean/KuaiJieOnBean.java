/*
 * Holds the ten values of one order, set once by the constructor and exposed through getters; with
 * no setters, an instance cannot change after it is built.
 */
package com.brivolix.rongzhixin.bean;

/** Quick-pay order. */
public class KuaiJieOnBean {
    private String Money;
    private String MchtNo;
    private int PayType;
    private String Type;
    private int Business;
    private int Mode;
    private String AdressID;
    private int Channel;
    private String Latitude;
    private String Longitude;
    /**
     * PayType, Business, Mode and Channel are ints, while Money, Type and the coordinates are
     * Strings; MposXDOnBean has similar fields in a different order, with Channel and Mode as
     * Strings, so arguments cannot be copied across unchanged.
     */
    public KuaiJieOnBean(String Money, String MchtNo, int PayType, String Type, int Business, int Mode, String AdressID, int Channel, String Latitude, String Longitude) {
        this.Money = Money; this.MchtNo = MchtNo; this.PayType = PayType; this.Type = Type; this.Business = Business; this.Mode = Mode; this.AdressID = AdressID; this.Channel = Channel; this.Latitude = Latitude; this.Longitude = Longitude;
    }
    public String getMoney() { return Money; }
    public String getMchtNo() { return MchtNo; }
    public int getPayType() { return PayType; }
    public String getType() { return Type; }
    public int getBusiness() { return Business; }
    public int getMode() { return Mode; }
    public String getAdressID() { return AdressID; }
    public int getChannel() { return Channel; }
    public String getLatitude() { return Latitude; }
    public String getLongitude() { return Longitude; }
}
