/*
 * Holds the bank a card number maps to, with seven read-only string fields and no setters.
 */
package com.brivolix.rongzhixin.bean;

/** The bank a card number belongs to. */
public class CardInfoOutBean {
    private String Id;
    private String ShortName;
    private String Bankname;
    private String Bankcode;
    private String Bankcode2;
    private String Bankcode3;
    private String Bankcode4;
    public String getId() { return Id; }
    public String getShortName() { return ShortName; }
    public String getBankname() { return Bankname; }
    public String getBankcode() { return Bankcode; }
    public String getBankcode2() { return Bankcode2; }
    public String getBankcode3() { return Bankcode3; }
    public String getBankcode4() { return Bankcode4; }
}
