/*
 * Holds one card-read result from the reader: the masked PAN, encrypted track data with lengths,
 * expiry, PIN block, KSN, IC fields, card type and read mode. The static factories fill the fields
 * directly, since most of them have no setters. A failed result comes from obtainFailed and
 * carries only the message kept by CommonVO.
 */
package com.lanlador.paysdk.framework.mposdriver.vo;

/**
 * 设备读出的卡信息（磁道、IC 55域等为设备加密后的数据）
 */
public class BankCardInfoVO extends CommonVO {
    public enum CardType { UnKnow, Mcr, Ic }

    /**
     * Read mode, each value holding a string code in its field: Normal is "0", Nfc "1" and
     * MobileNfc "2".
     */
    public enum OpeMode {
        Normal("0"), Nfc("1"), MobileNfc("2");

        public final String code;

        OpeMode(String code) {
            this.code = code;
        }
    }

    private String maskedPAN;
    private String encWorkingKey;
    private String track2Length;
    private String track3Length;
    private String encTrack2;
    private String encTrack3;
    private String expiryDate;
    private String encPin;
    private String ksn;
    private String a14;
    private String a23;
    private String a55;
    /**
     * These defaults, UnKnow type and Normal mode, stay on failed results and on any instance that
     * no factory has filled.
     */
    private CardType cardType = CardType.UnKnow;
    private OpeMode opeMode = OpeMode.Normal;

    /**
     * Produces a failed result whose card fields stay null and whose type and mode keep their
     * defaults.
     */
    public static BankCardInfoVO obtainFailed(String msg) {
        BankCardInfoVO vo = new BankCardInfoVO();
        vo.fail(msg);
        return vo;
    }

    /** 设备读卡结果 */
    public static BankCardInfoVO obtain(String ksn, String pan, CardType cardType, OpeMode opeMode,
                                        String track2Length, String encTrack2, String track3Length, String encTrack3,
                                        String expiry, String crdsqn, String icData) {
        BankCardInfoVO vo = new BankCardInfoVO();
        vo.ksn = ksn;
        vo.maskedPAN = pan;
        vo.cardType = cardType;
        vo.opeMode = opeMode;
        vo.track2Length = track2Length;
        vo.encTrack2 = encTrack2;
        vo.track3Length = track3Length;
        vo.encTrack3 = encTrack3;
        vo.expiryDate = expiry;
        // The expiry is stored twice, so getExpiryDate and getA14 return the same value.
        vo.a14 = expiry;
        vo.a23 = crdsqn;
        vo.a55 = icData;
        return vo;
    }

    /** 手机NFC读到的IC卡 */
    public static BankCardInfoVO obtainIcMobileNfc(String posId, String pan, String encWorkingKey, String track2Length,
                                                   String encTrack2, String expiry, String crdsqn, String icData,
                                                   String encPin) {
        // Reuses obtain with the type fixed to Ic and the mode to MobileNfc. posId goes into the
        // ksn slot and both track-3 values are null; the working key and PIN, which obtain does
        // not take, are set afterwards.
        BankCardInfoVO vo = obtain(posId, pan, CardType.Ic, OpeMode.MobileNfc, track2Length, encTrack2,
                null, null, expiry, crdsqn, icData);
        vo.encWorkingKey = encWorkingKey;
        vo.encPin = encPin;
        return vo;
    }

    public String getMaskedPAN() { return maskedPAN; }
    public void setMaskedPAN(String maskedPAN) { this.maskedPAN = maskedPAN; }
    public String getEncWorkingKey() { return encWorkingKey; }
    public String getTrack2Length() { return track2Length; }
    public String getTrack3Length() { return track3Length; }
    public String getEncTrack2() { return encTrack2; }
    public String getEncTrack3() { return encTrack3; }
    public String getExpiryDate() { return expiryDate; }
    public String getEncPin() { return encPin; }
    public void setEncPin(String encPin) { this.encPin = encPin; }
    public String getKsn() { return ksn; }
    public String getA14() { return a14; }
    public String getA23() { return a23; }
    public String getA55() { return a55; }
    public CardType getCardType() { return cardType; }
    public OpeMode getOpeMode() { return opeMode; }
}
