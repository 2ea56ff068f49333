/*
 * Carries six text parameters for one page of members, fixed at construction.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the member list (1123). */
public class HuiYuanOnBean {
    private String MerchantNo;
    private String Level;
    private String CheckState;
    private String PageIndex;
    private String PageSize;
    private String Direct;
    /**
     * PageIndex comes before PageSize here, the reverse of several sibling request beans; both are
     * Strings, so a swap compiles without warning.
     */
    public HuiYuanOnBean(String MerchantNo, String Level, String CheckState, String PageIndex, String PageSize, String Direct) {
        this.MerchantNo = MerchantNo; this.Level = Level; this.CheckState = CheckState; this.PageIndex = PageIndex; this.PageSize = PageSize; this.Direct = Direct;
    }
}
