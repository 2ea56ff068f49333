/*
 * Holds one banner's image URL, its PonitUrl and its Type, all read through getters only.
 */
package com.brivolix.rongzhixin.bean;

/** One banner. */
public class Tab1BannerOutBean {
    private String BannerUrl;
    private String PonitUrl;
    private String Type;
    public String getBannerUrl() { return BannerUrl; }
    public String getPonitUrl() { return PonitUrl; }
    public String getType() { return Type; }
}
