/*
 * Holds the twelve text values of one registration, the password among them as plain text, set
 * once by the constructor with no getters or setters.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the manager registration (1108). */
public class ManagerOnBean2 {
    private String Name;
    private String PhoneNo;
    private String Password;
    private String Email;
    private String Address;
    private String IDCardNo;
    private String Type;
    private String ProvinceID;
    private String CityID;
    private String ThirdData;
    private String MerchantID;
    private String AgentID;
    /**
     * All twelve parameters are Strings, AgentID included, although LoginOnBean sends AgentID as
     * an int; positions must follow the declaration order exactly.
     */
    public ManagerOnBean2(String Name, String PhoneNo, String Password, String Email, String Address, String IDCardNo, String Type, String ProvinceID, String CityID, String ThirdData, String MerchantID, String AgentID) {
        this.Name = Name; this.PhoneNo = PhoneNo; this.Password = Password; this.Email = Email; this.Address = Address; this.IDCardNo = IDCardNo; this.Type = Type; this.ProvinceID = ProvinceID; this.CityID = CityID; this.ThirdData = ThirdData; this.MerchantID = MerchantID; this.AgentID = AgentID;
    }
}
