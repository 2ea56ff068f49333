/*
 * The outer class has no fields and only defines the row type.
 */
package com.brivolix.rongzhixin.bean;

import java.io.Serializable;

/** Notice list (1028): Data {PageCount, SmsPushDetail: [SmsPushDetailBean]}. */
public class MessageOutBean {
    /**
     * Serializable, so a row can be placed in an Intent or Bundle; IsNotifyAll is the only field
     * with a setter, so a held row can change in place while the rest stay as loaded.
     */
    public static class SmsPushDetailBean implements Serializable {
        private String SMSPushID;
        private String MessTitle;
        private String MessContent;
        private String NotifyTime;
        private int IsNotifyAll;
        public String getSMSPushID() { return SMSPushID; }
        public String getMessTitle() { return MessTitle; }
        public String getMessContent() { return MessContent; }
        public String getNotifyTime() { return NotifyTime; }
        public int getIsNotifyAll() { return IsNotifyAll; }
        public void setIsNotifyAll(int IsNotifyAll) { this.IsNotifyAll = IsNotifyAll; }
    }
}
