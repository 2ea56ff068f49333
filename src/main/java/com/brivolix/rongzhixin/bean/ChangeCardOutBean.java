/*
 * Holds the settlement-card change query reply: the merchant's name and ID-card number, the
 * channel card's id, state and pass id, and the pass name.
 */
package com.brivolix.rongzhixin.bean;

import java.io.Serializable;

/** Reply of the settlement-card change query. */
public class ChangeCardOutBean implements Serializable {
    /**
     * The field shares its name with its nested type; Java keeps them apart, so getData still
     * returns the nested Data.
     */
    private Data Data;
    public Data getData() { return Data; }
    /**
     * Every nested class implements Serializable because Java serialisation of the outer object
     * fails with NotSerializableException if any reachable field's class does not.
     */
    public static class Data implements Serializable {
        private MerchantBean Merchant;
        private ChannelCardBean ChannelCard;
        private MerchantPassBean MerchantPass;
        public MerchantBean getMerchant() { return Merchant; }
        public ChannelCardBean getChannelCard() { return ChannelCard; }
        public MerchantPassBean getMerchantPass() { return MerchantPass; }
        public static class MerchantBean implements Serializable {
            private String Name;
            private String IDCardNo;
            public String getName() { return Name; }
            public String getIDCardNo() { return IDCardNo; }
        }
        public static class ChannelCardBean implements Serializable {
            private String ID;
            private String State;
            private String MerchantPassId;
            public String getID() { return ID; }
            public String getState() { return State; }
            public String getMerchantPassId() { return MerchantPassId; }
        }
        public static class MerchantPassBean implements Serializable {
            private String Name;
            public String getName() { return Name; }
        }
    }
}
