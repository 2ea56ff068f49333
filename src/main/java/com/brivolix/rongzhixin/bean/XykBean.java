/*
 * Holds one card row as a mutable bean, with a getter and a setter for each of its four fields.
 */
package com.brivolix.rongzhixin.bean;

/** One card row of the card screen. */
public class XykBean {
    private String BankName;
    private String BankNo;
    private String Remark;
    /**
     * Default is a primitive boolean, so a new row is not default until setDefault(true) is
     * called.
     */
    private boolean Default;
    public String getBankName() { return BankName; }
    public void setBankName(String BankName) { this.BankName = BankName; }
    public String getBankNo() { return BankNo; }
    public void setBankNo(String BankNo) { this.BankNo = BankNo; }
    public String getRemark() { return Remark; }
    public void setRemark(String Remark) { this.Remark = Remark; }
    public boolean isDefault() { return Default; }
    public void setDefault(boolean Default) { this.Default = Default; }
}
