package com.brivolix.rongzhixin.bean;

/** Request body of the industry/channel list of a card-reader channel. */
public class HangYeOnBean {
    private String Channel;
    private String Type;
    private String AgentID;
    public HangYeOnBean(String Channel, String Type, String AgentID) {
        this.Channel = Channel; this.Type = Type; this.AgentID = AgentID;
    }
}
