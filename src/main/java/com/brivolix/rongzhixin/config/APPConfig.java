package com.brivolix.rongzhixin.config;

/**
 * App-wide settings: agent ids (from the strings AgentID/BusinessAgentID) and the hide mode.
 */
public class APPConfig {
    public static int AgentID;
    public static int BusinessAgentID;
    /** True when the server's version number equals the string "yingcang". */
    public static boolean ISHIDE = false;
}
