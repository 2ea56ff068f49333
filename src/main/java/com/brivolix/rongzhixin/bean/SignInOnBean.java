package com.brivolix.rongzhixin.bean;

/** Request body of the sign-in days (1128). */
public class SignInOnBean {
    private String MerchantNo;
    public SignInOnBean(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }
}
