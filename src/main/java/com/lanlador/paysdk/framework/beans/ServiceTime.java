package com.lanlador.paysdk.framework.beans;

public class ServiceTime extends General {
    private String serviceTime;

    public String getServiceTime() { return serviceTime; }
}
