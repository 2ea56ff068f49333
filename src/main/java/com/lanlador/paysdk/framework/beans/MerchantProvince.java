package com.lanlador.paysdk.framework.beans;

import java.util.ArrayList;

public class MerchantProvince extends MerchantArea {
    private String provinceId;
    private String provinceName;
    private ArrayList<MerchantCity> merchantCityList;

    public String getProvinceId() { return provinceId; }
    public String getProvinceName() { return provinceName; }
    public ArrayList<MerchantCity> getMerchantCityList() { return merchantCityList; }
}
