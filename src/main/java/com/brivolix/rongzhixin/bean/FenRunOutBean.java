/*
 * The outer class has no fields, so it serves only as a namespace for the row type.
 */
package com.brivolix.rongzhixin.bean;

/** Profit-share list (1079): Data {GroupType, PageCount, TransProfit, Item: [Item]}. */
public class FenRunOutBean {
    /**
     * Read-only row with no setters or constructor, so its five text fields stay null until
     * filled; TransMoney and Profit are text and must be parsed before any arithmetic.
     */
    public static class Item {
        private String SettleDate;
        private String MerchantName;
        private String TransMoney;
        private String Profit;
        private String TypeName;
        public String getSettleDate() { return SettleDate; }
        public String getMerchantName() { return MerchantName; }
        public String getTransMoney() { return TransMoney; }
        public String getProfit() { return Profit; }
        public String getTypeName() { return TypeName; }
    }
}
