/*
 * Carries a merchant number and a points amount, both as text, fixed once by the constructor.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the points exchange (1131). */
public class ExchangeIntergral0nBean {
    private String MerchantNo;
    private String Integral;
    public ExchangeIntergral0nBean(String MerchantNo, String Integral) {
        this.MerchantNo = MerchantNo; this.Integral = Integral;
    }
}
