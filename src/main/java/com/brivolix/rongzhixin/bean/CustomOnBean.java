/*
 * Carries a customer list query: merchant number, current page and page size, all as strings.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the customer list (1103). */
public class CustomOnBean {
    private String MerchantNo;
    private String CurPage;
    private String PageSize;
    public CustomOnBean(String MerchantNo, String CurPage, String PageSize) {
        this.MerchantNo = MerchantNo; this.CurPage = CurPage; this.PageSize = PageSize;
    }
}
