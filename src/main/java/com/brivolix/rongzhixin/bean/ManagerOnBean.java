package com.brivolix.rongzhixin.bean;

/** Request body of the manager login (1102). */
public class ManagerOnBean {
    private String PhoneNumber;
    private String AgentID;
    public ManagerOnBean(String PhoneNumber, String AgentID) {
        this.PhoneNumber = PhoneNumber; this.AgentID = AgentID;
    }
}
