/*
 * Collects the data read from a card so it can be sent on to the gateway. Apart from maskedPAN,
 * which has a getter, every field here has only a setter.
 */
package com.lanlador.paysdk.framework.beans;

/**
 * 刷卡得到的卡数据，送网关交易
 */
public class BankCardInfo extends General {
    public enum CardType { UnKown, Mcr, Ic }

    private String maskedPAN;
    private String encWorkingKey;
    /**
     * The track lengths are kept as strings beside the track data, not computed from it.
     */
    private String track2Length;
    private String track3Length;
    private String encTrack2;
    private String encTrack3;
    private String expiryDate;
    private String encPin;
    /**
     * Stays null, not UnKown, until setCardtype is called.
     */
    private CardType cardtype;
    private String ksn;
    private String memo;
    private String a14;
    private String a23;
    private String a55;
    private String opeType;

    public String getMaskedPAN() { return maskedPAN; }
    public void setMaskedPAN(String maskedPAN) { this.maskedPAN = maskedPAN; }
    public void setEncWorkingKey(String encWorkingKey) { this.encWorkingKey = encWorkingKey; }
    public void setTrack2Length(String track2Length) { this.track2Length = track2Length; }
    public void setTrack3Length(String track3Length) { this.track3Length = track3Length; }
    public void setEncTrack2(String encTrack2) { this.encTrack2 = encTrack2; }
    public void setEncTrack3(String encTrack3) { this.encTrack3 = encTrack3; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    public void setEncPin(String encPin) { this.encPin = encPin; }
    public void setCardtype(CardType cardtype) { this.cardtype = cardtype; }
    public void setKsn(String ksn) { this.ksn = ksn; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setA14(String a14) { this.a14 = a14; }
    public void setA23(String a23) { this.a23 = a23; }
    public void setA55(String a55) { this.a55 = a55; }
    public void setOpeType(String opeType) { this.opeType = opeType; }
}
