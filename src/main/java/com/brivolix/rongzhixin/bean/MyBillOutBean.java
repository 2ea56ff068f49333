/*
 * Provides only the row type, which is Serializable, so one bill row can be placed in an Intent or
 * Bundle.
 */
package com.brivolix.rongzhixin.bean;

import java.io.Serializable;

/** Bill list (1012): Data {PageCount, SumMoney, Item: [Item]}. */
public class MyBillOutBean {
    /**
     * All seven fields are text with getters only; callers must parse TransMoney, TransDate and
     * PayTime themselves, and OrderState has no typed form here.
     */
    public static class Item implements Serializable {
        private String OrderNo;
        private String Type;
        private String TypeName;
        private String TransMoney;
        private String TransDate;
        private String PayTime;
        private String OrderState;
        public String getOrderNo() { return OrderNo; }
        public String getType() { return Type; }
        public String getTypeName() { return TypeName; }
        public String getTransMoney() { return TransMoney; }
        public String getTransDate() { return TransDate; }
        public String getPayTime() { return PayTime; }
        public String getOrderState() { return OrderState; }
    }
}
