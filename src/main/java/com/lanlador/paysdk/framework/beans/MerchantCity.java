/*
 * City entry: its own id and name, a merchant count kept as text, and the province it belongs to,
 * all read-only here.
 */
package com.lanlador.paysdk.framework.beans;

public class MerchantCity extends MerchantArea {
    private String cityId;
    private String cityName;
    private String mercCount;
    private MerchantProvince merchantProvince;

    public String getCityId() { return cityId; }
    public String getCityName() { return cityName; }
    public String getMercCount() { return mercCount; }
    public MerchantProvince getMerchantProvince() { return merchantProvince; }
}
