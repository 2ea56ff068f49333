/*
 * Holds the merchant number, points and sign date as unparsed text; the class checks no date
 * format and no numeric range.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the daily sign-in (1129). */
public class IntergralOnBean {
    private String MerchantNo;
    private String Integral;
    private String SignDate;
    public IntergralOnBean(String MerchantNo, String Integral, String SignDate) {
        this.MerchantNo = MerchantNo; this.Integral = Integral; this.SignDate = SignDate;
    }
}
