/*
 * Bundles a pay type, pay class and agent id, all fixed at construction since the class has no
 * setters.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the pay types (1060). */
public class PayTypeOnBean {
    private String PayType;
    private int PayClass;
    private int AgentID;
    public PayTypeOnBean(String PayType, int PayClass, int AgentID) {
        this.PayType = PayType; this.PayClass = PayClass; this.AgentID = AgentID;
    }
}
