/*
 * Carries a settlement-card change request with eight string fields set once by the constructor.
 */
package com.brivolix.rongzhixin.bean;

/** Request body of the settlement-card change (1117). */
public class ChangeOnBean {
    private String ID;
    private String CardNo;
    private String OpenStlno;
    private String BankName;
    private String PhoneNo;
    private String MerchantPassId;
    private String State;
    private String BankCode;
    /**
     * All eight parameters are Strings, so a swapped argument compiles; keep the order of the
     * declaration.
     */
    public ChangeOnBean(String ID, String CardNo, String OpenStlno, String BankName, String PhoneNo, String MerchantPassId, String State, String BankCode) {
        this.ID = ID; this.CardNo = CardNo; this.OpenStlno = OpenStlno; this.BankName = BankName; this.PhoneNo = PhoneNo; this.MerchantPassId = MerchantPassId; this.State = State; this.BankCode = BankCode;
    }
}
