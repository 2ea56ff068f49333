package com.lanlador.paysdk.framework.beans;

import java.util.ArrayList;

public class MerchantProvinceSet extends General {
    private ArrayList<MerchantProvince> merchantProvinceList;

    public ArrayList<MerchantProvince> getMerchantProvinceList() { return merchantProvinceList; }
}
