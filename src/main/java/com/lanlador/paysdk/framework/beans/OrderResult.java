package com.lanlador.paysdk.framework.beans;

public class OrderResult extends General {
    private String trade_no;

    public String getTrade_no() { return trade_no; }
}
