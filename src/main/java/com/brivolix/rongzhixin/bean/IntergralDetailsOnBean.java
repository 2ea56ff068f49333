/*
 * Pairs a text merchant number with three int fields, so Flag and the paging values are numbers
 * here, unlike the String paging of the other request beans.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the points detail (1130). */
public class IntergralDetailsOnBean {
    private String MerchantNo;
    private int Flag;
    private int PageSize;
    private int PageIndex;
    public IntergralDetailsOnBean(String MerchantNo, int Flag, int PageSize, int PageIndex) {
        this.MerchantNo = MerchantNo; this.Flag = Flag; this.PageSize = PageSize; this.PageIndex = PageIndex;
    }
}
