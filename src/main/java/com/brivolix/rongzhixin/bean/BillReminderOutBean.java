/*
 * Holds one card-bill reminder: the hour and minute to remind at, the bill day as an int, and the
 * message text, read through getters.
 */
package com.brivolix.rongzhixin.bean;

/** One card-bill reminder. */
public class BillReminderOutBean {
    private int ReminderHour;
    private int ReminderMin;
    private int BillDate;
    private String ReminderMessage;
    public int getReminderHour() { return ReminderHour; }
    public int getReminderMin() { return ReminderMin; }
    public int getBillDate() { return BillDate; }
    public String getReminderMessage() { return ReminderMessage; }
}
