/*
 * Carries eight text filters for a paged member search, fixed at construction.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the member search (1054). */
public class ManagerDetailOnBean {
    private String MerchantNo;
    private String Level;
    private String CheckState;
    private String PageIndex;
    private String PageSize;
    private String Direct;
    private String Name;
    private String PhoneNumber;
    /**
     * The first six parameters match HuiYuanOnBean in the same order, PageIndex before PageSize,
     * with Name and PhoneNumber added last; all are Strings, so a swap compiles.
     */
    public ManagerDetailOnBean(String MerchantNo, String Level, String CheckState, String PageIndex, String PageSize, String Direct, String Name, String PhoneNumber) {
        this.MerchantNo = MerchantNo; this.Level = Level; this.CheckState = CheckState; this.PageIndex = PageIndex; this.PageSize = PageSize; this.Direct = Direct; this.Name = Name; this.PhoneNumber = PhoneNumber;
    }
}
