/*
 * Carries a version check: type and agent id as ints, version number and flag as strings.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the version check (1022). */
public class CheckVersionOnBean {
    private int Type;
    private String VersionNumber;
    private int AgentID;
    private String VersionFlag;
    public CheckVersionOnBean(int Type, String VersionNumber, int AgentID, String VersionFlag) {
        this.Type = Type; this.VersionNumber = VersionNumber; this.AgentID = AgentID; this.VersionFlag = VersionFlag;
    }
}
