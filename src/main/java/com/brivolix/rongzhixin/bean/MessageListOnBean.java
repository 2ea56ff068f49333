/*
 * Sends the merchant number and paging as text; the constructor takes PageSize before PageIndex,
 * the opposite of HuiYuanOnBean.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the notice list (1028). */
public class MessageListOnBean {
    private String MerchantNo;
    private String PageSize;
    private String PageIndex;
    public MessageListOnBean(String MerchantNo, String PageSize, String PageIndex) {
        this.MerchantNo = MerchantNo; this.PageSize = PageSize; this.PageIndex = PageIndex;
    }
}
