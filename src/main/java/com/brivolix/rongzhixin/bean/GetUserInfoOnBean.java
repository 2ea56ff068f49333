package com.brivolix.rongzhixin.bean;

/** Request body of the user info (1017). */
public class GetUserInfoOnBean {
    private String MerchantNo;
    public GetUserInfoOnBean(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }
}
