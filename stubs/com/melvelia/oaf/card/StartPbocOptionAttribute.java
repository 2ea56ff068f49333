// Stand-in for the card-reader vendor's PBOC (EMV) start options.
package com.melvelia.oaf.card;

public class StartPbocOptionAttribute {
    private String authAmount;
    private String transDate;
    private String transTime;
    private int cardType;

    public void setAuthAmount(String authAmount) { this.authAmount = authAmount; }
    public void setTransDate(String transDate) { this.transDate = transDate; }
    public String getTransDate() { return transDate; }
    public void setTransTime(String transTime) { this.transTime = transTime; }
    public void setcardType(int cardType) { this.cardType = cardType; }
}
