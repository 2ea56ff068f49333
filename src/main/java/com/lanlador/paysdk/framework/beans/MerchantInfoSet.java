package com.lanlador.paysdk.framework.beans;

import java.util.ArrayList;

public class MerchantInfoSet extends General {
    private ArrayList<MerchantInfo> merchants;

    public ArrayList<MerchantInfo> getMerchants() { return merchants; }
}
