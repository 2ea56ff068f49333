/*
 * Carries an earning record query: merchant number, page size and page index as strings.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the earning record (1040). */
public class EarnRecordOnBean {
    private String MerchantNo;
    private String PageSize;
    private String PageIndex;
    public EarnRecordOnBean(String MerchantNo, String PageSize, String PageIndex) {
        this.MerchantNo = MerchantNo; this.PageSize = PageSize; this.PageIndex = PageIndex;
    }
}
