package com.brivolix.rongzhixin.bean;

/** Request body carrying only the agent id. */
public class AgendIdOnBean {
    private int AgentID;
    public AgendIdOnBean(int AgentID) {
        this.AgentID = AgentID;
    }
}
