package com.brivolix.rongzhixin.bean;

/** Merchant onboarding state of a channel. */
public class JinJianOutBean {
    private String STATUS;
    private String THRID_MCHT_NO;
    public String getSTATUS() { return STATUS; }
    public String getTHRID_MCHT_NO() { return THRID_MCHT_NO; }
}
