/*
 * Bundles eight text filters for one page of the list; all are set once by the constructor, and
 * nothing in the class reads them back.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the profit-share list (1079). */
public class FenRunDetailOnBean {
    private String MerchantNo;
    private String Source;
    private String StartTime;
    private String EndTime;
    private String PageSize;
    private String PageIndex;
    private String MerchantType;
    private String Type;
    /**
     * All eight parameters are Strings, so swapping two positions, such as StartTime and EndTime,
     * still compiles; PageSize comes before PageIndex here.
     */
    public FenRunDetailOnBean(String MerchantNo, String Source, String StartTime, String EndTime, String PageSize, String PageIndex, String MerchantType, String Type) {
        this.MerchantNo = MerchantNo; this.Source = Source; this.StartTime = StartTime; this.EndTime = EndTime; this.PageSize = PageSize; this.PageIndex = PageIndex; this.MerchantType = MerchantType; this.Type = Type;
    }
}
