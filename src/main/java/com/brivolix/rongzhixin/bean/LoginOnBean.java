/*
 * Carries the phone number and password as text and AgentID as an int, fixed at construction with
 * no getters.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the login (1003). */
public class LoginOnBean {
    private String PhoneNumber;
    private String Password;
    private int AgentID;
    public LoginOnBean(String PhoneNumber, String Password, int AgentID) {
        this.PhoneNumber = PhoneNumber; this.Password = Password; this.AgentID = AgentID;
    }
}
