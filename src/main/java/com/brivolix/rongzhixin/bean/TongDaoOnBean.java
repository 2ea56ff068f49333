/*
 * Carries the four values of a pay-channel request; the constructor sets them once, and there are
 * no getters or setters.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the pay channels (1060). */
public class TongDaoOnBean {
    private String PayType;
    private int PayClass;
    private int AgentID;
    private String MerchantNo;
    public TongDaoOnBean(String PayType, int PayClass, int AgentID, String MerchantNo) {
        this.PayType = PayType; this.PayClass = PayClass; this.AgentID = AgentID; this.MerchantNo = MerchantNo;
    }
}
