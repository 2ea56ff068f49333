package com.brivolix.rongzhixin.bean;

/** Request body of the manager settings. */
public class ManagerConfigOnBean {
    private int AgentID;
    public ManagerConfigOnBean(int AgentID) {
        this.AgentID = AgentID;
    }
}
