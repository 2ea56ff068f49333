/*
 * Carries the bill list query: time range, merchant, pay type, paging and state, all as strings
 * set once by the constructor.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the bill list (1012). */
public class BillOnBean {
    private String StartTime;
    private String EndTime;
    private String MerchantNo;
    private String PayType;
    /**
     * Paging numbers are strings here, unlike CarOnBean, which sends them as ints.
     */
    private String PageSize;
    private String PageIndex;
    private String State;
    public BillOnBean(String StartTime, String EndTime, String MerchantNo, String PayType, String PageSize, String PageIndex, String State) {
        this.StartTime = StartTime; this.EndTime = EndTime; this.MerchantNo = MerchantNo; this.PayType = PayType; this.PageSize = PageSize; this.PageIndex = PageIndex; this.State = State;
    }
}
