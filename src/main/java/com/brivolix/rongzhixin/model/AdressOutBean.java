/*
 * Carries one delivery address as text fields read through getters; IsDefault is the only field
 * with a setter, so it is the only one a caller can change afterwards.
 */
package com.brivolix.rongzhixin.model;

/** One delivery address. */
public class AdressOutBean {
    private String ID;
    private String Name;
    private String PhoneNumber;
    private String ProviceName;
    private String CityName;
    private String AreaName;
    private String DetailAdress;
    /**
     * IsDefault is a String rather than a boolean, so callers compare its text.
     */
    private String IsDefault;
    public String getID() { return ID; }
    public String getName() { return Name; }
    public String getPhoneNumber() { return PhoneNumber; }
    public String getProviceName() { return ProviceName; }
    public String getCityName() { return CityName; }
    public String getAreaName() { return AreaName; }
    public String getDetailAdress() { return DetailAdress; }
    public String getIsDefault() { return IsDefault; }
    public void setIsDefault(String IsDefault) { this.IsDefault = IsDefault; }
}
