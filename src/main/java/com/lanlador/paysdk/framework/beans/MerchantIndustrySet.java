package com.lanlador.paysdk.framework.beans;

import java.util.ArrayList;

public class MerchantIndustrySet extends General {
    private ArrayList<MerchantIndustry> merchantIndustryList;

    public ArrayList<MerchantIndustry> getMerchantIndustryList() { return merchantIndustryList; }
}
