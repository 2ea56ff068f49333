/*
 * Holds one upgrade-fee order that cannot change after construction: the constructor sets all nine
 * fields and only getters follow. MainFgPresenter turns each getter into one form field by
 * concatenating it with "". A null String field is therefore sent as the text "null", and the ints
 * are sent as decimal text.
 */
package com.brivolix.rongzhixin.home.model;

/** Upgrade-fee order. */
public class JyBean {
    private String Money;
    private String ProductCode;
    private int PayType;
    private String Type;
    private int Business;
    private int Mode;
    private String AuthCode;
    private String MchtNo;
    private int Level;
    /**
     * The argument order is positional and several neighbours share a type, so swapping two String
     * or two int arguments compiles silently.
     */
    public JyBean(String Money, String ProductCode, int PayType, String Type, int Business, int Mode, String AuthCode, String MchtNo, int Level) {
        this.Money = Money; this.ProductCode = ProductCode; this.PayType = PayType; this.Type = Type; this.Business = Business; this.Mode = Mode; this.AuthCode = AuthCode; this.MchtNo = MchtNo; this.Level = Level;
    }
    public String getMoney() { return Money; }
    public String getProductCode() { return ProductCode; }
    public int getPayType() { return PayType; }
    public String getType() { return Type; }
    public int getBusiness() { return Business; }
    public int getMode() { return Mode; }
    public String getAuthCode() { return AuthCode; }
    public String getMchtNo() { return MchtNo; }
    public int getLevel() { return Level; }
}
