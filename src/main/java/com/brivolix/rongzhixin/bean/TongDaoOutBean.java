/*
 * Models the pay-channel reply as a list of entries. Each entry pairs a channel description with a
 * card detail and an int Enable value. The outer class only exposes the list, and the nested
 * classes hold fields that are read through getters.
 */
package com.brivolix.rongzhixin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the pay channels (1060). */
public class TongDaoOutBean {
    private ArrayList<DataBean> Data;
    public ArrayList<DataBean> getData() { return Data; }
    /**
     * DataBean and both classes it holds are Serializable, so a single entry can be written whole
     * with Java serialization. The outer TongDaoOutBean is not Serializable, so the full reply
     * cannot be serialized that way.
     */
    public static class DataBean implements Serializable {
        private MerchantPassBean MerchantPass;
        private CardDetail CardDetail;
        private int Enable;
        public MerchantPassBean getMerchantPass() { return MerchantPass; }
        public CardDetail getCardDetail() { return CardDetail; }
        public int getEnable() { return Enable; }
    }
    public static class MerchantPassBean implements Serializable {
        private String ID;
        private String PayType;
        /**
         * PayClass is a String here, while TongDaoOnBean sends it as an int, so comparing the two
         * needs a conversion.
         */
        private String PayClass;
        private String RoutingType;
        /**
         * Money values are doubles, so sums and comparisons on them carry binary floating-point
         * rounding.
         */
        private double SingleMinMoney;
        private double SingleMaxMoney;
        private double SinglePayMarket;
        private double Channel_Discount;
        /**
         * Times are kept as raw strings; nothing here parses or checks them.
         */
        private String StartTime;
        private String EndTime;
        private String PayUrl;
        private String Remark;
        public String getID() { return ID; }
        public String getPayType() { return PayType; }
        public String getPayClass() { return PayClass; }
        public String getRoutingType() { return RoutingType; }
        public double getSingleMinMoney() { return SingleMinMoney; }
        public double getSingleMaxMoney() { return SingleMaxMoney; }
        public double getSinglePayMarket() { return SinglePayMarket; }
        public double getChannel_Discount() { return Channel_Discount; }
        public String getStartTime() { return StartTime; }
        public String getEndTime() { return EndTime; }
        public String getPayUrl() { return PayUrl; }
        public String getRemark() { return Remark; }
    }
    public static class CardDetail implements Serializable {
        private String CardNo;
        private String BankCode;
        private String BankName;
        private String BranchCode;
        private String PhoneNo;
        private String State;
        public String getCardNo() { return CardNo; }
        public String getBankCode() { return BankCode; }
        public String getBankName() { return BankName; }
        public String getBranchCode() { return BranchCode; }
        public String getPhoneNo() { return PhoneNo; }
        public String getState() { return State; }
    }
}
