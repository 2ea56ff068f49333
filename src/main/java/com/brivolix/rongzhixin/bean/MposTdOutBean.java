/*
 * Each entry is an OutBean that wraps one DataBean under MerchantPass alongside an int Enable.
 * Neither class has setters or constructors, so their private fields receive values only through
 * reflection-based filling.
 */
package com.brivolix.rongzhixin.bean;

/** Card-reader channels with their industries: Data is a list of OutBean. */
public class MposTdOutBean {
    public static class OutBean {
        private DataBean MerchantPass;
        /**
         * Int flag that reads 0 when unfilled; no value meanings are defined here.
         */
        private int Enable;
        public DataBean getMerchantPass() { return MerchantPass; }
        public int getEnable() { return Enable; }
    }
    public static class DataBean {
        private String ID;
        private String Name;
        private String SinglePayMarket;
        private String Channel_Discount;
        /**
         * Unlike the text fields around them, the two money bounds are doubles and default to 0.0
         * when unfilled.
         */
        private double SingleMinMoney;
        private double SingleMaxMoney;
        private String BizCode;
        private String IndustryName;
        private String IndustryCode;
        public String getID() { return ID; }
        public String getName() { return Name; }
        public String getSinglePayMarket() { return SinglePayMarket; }
        public String getChannel_Discount() { return Channel_Discount; }
        public double getSingleMinMoney() { return SingleMinMoney; }
        public double getSingleMaxMoney() { return SingleMaxMoney; }
        public String getBizCode() { return BizCode; }
        public String getIndustryName() { return IndustryName; }
        public String getIndustryCode() { return IndustryCode; }
    }
}
