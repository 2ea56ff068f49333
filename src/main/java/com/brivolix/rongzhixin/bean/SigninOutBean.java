package com.brivolix.rongzhixin.bean;

/** One sign-in day and its points. */
public class SigninOutBean {
    private String Date;
    private String Integral;
    public String getDate() { return Date; }
    public String getIntegral() { return Integral; }
}
