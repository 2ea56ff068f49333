/*
 * Holds one reminder for NotificationUtil.notifyByAlarm. type is the alarm request code and
 * notification id, and firstTime is the RTC_WAKEUP time in epoch milliseconds.
 */
package com.brivolix.rongzhixin.utils;

import java.io.Serializable;

/**
 * One scheduled reminder notification.
 */
public class NotifyObject implements Serializable {
    public Integer type;
    public String title;
    public String subText;
    public String content;
    public long firstTime;
    public int icon;
    public Class<?> activityClass;
}
