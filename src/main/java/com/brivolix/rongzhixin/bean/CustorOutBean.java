/*
 * Holds one customer row with merchant number, name, phone and creation time, all as read-only
 * strings.
 */
package com.brivolix.rongzhixin.bean;

/** One customer row (1103 Data {PageCount, Count, Item: [CustorOutBean]}). */
public class CustorOutBean {
    private String MerchantNo;
    private String Name;
    private String PhoneNumber;
    private String CreateTime;
    public String getMerchantNo() { return MerchantNo; }
    public String getName() { return Name; }
    public String getPhoneNumber() { return PhoneNumber; }
    public String getCreateTime() { return CreateTime; }
}
