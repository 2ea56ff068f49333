/*
 * Carries a card-binding check: cardholder name, ID number, card number, phone, type and agent id,
 * all as strings.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the card-binding check. */
public class CheckBindOnBean {
    private String Name;
    private String IDCardNo;
    private String CardNo;
    private String PhoneNo;
    private String Type;
    private String AgentID;
    public CheckBindOnBean(String Name, String IDCardNo, String CardNo, String PhoneNo, String Type, String AgentID) {
        this.Name = Name; this.IDCardNo = IDCardNo; this.CardNo = CardNo; this.PhoneNo = PhoneNo; this.Type = Type; this.AgentID = AgentID;
    }
}
