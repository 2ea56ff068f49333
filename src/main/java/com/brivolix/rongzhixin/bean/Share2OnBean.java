package com.brivolix.rongzhixin.bean;

/** Request body of the share image (1110). */
public class Share2OnBean {
    private int AgentID;
    public Share2OnBean(int AgentID) {
        this.AgentID = AgentID;
    }
}
