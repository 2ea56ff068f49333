package com.brivolix.rongzhixin.bean;

/** Request body of the banner list. */
public class BannerOnBean {
    private int AgentID;
    private String Type;
    public BannerOnBean(int AgentID, String Type) {
        this.AgentID = AgentID; this.Type = Type;
    }
}
