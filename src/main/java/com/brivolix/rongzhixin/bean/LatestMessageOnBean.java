/*
 * Sends Type and AgentID as ints and MerchantNo as text, all fixed at construction.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the latest notice (1076). */
public class LatestMessageOnBean {
    private int Type;
    private int AgentID;
    private String MerchantNo;
    public LatestMessageOnBean(int Type, int AgentID, String MerchantNo) {
        this.Type = Type; this.AgentID = AgentID; this.MerchantNo = MerchantNo;
    }
}
