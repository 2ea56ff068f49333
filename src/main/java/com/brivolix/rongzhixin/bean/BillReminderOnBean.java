package com.brivolix.rongzhixin.bean;

/** Request body of the card-bill reminders. */
public class BillReminderOnBean {
    private String PhoneNumber;
    private int AgentID;
    public BillReminderOnBean(String PhoneNumber, int AgentID) {
        this.PhoneNumber = PhoneNumber; this.AgentID = AgentID;
    }
}
