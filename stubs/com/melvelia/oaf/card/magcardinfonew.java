// Stand-in for the card-reader vendor's card data report (state 0x00 ok, 0x01 timeout, 0xFF error).
package com.melvelia.oaf.card;

public class magcardinfonew {
    private final int state;
    private final String cardNumber;
    private final String track2;
    private final String track3;
    private final String yymm;
    private final String random;

    public magcardinfonew(int state, String cardNumber, String track2, String track3, String yymm, String random) {
        this.state = state;
        this.cardNumber = cardNumber;
        this.track2 = track2;
        this.track3 = track3;
        this.yymm = yymm;
        this.random = random;
    }

    public int getState() { return state; }
    public String getCardNumber() { return cardNumber; }
    public String getTrack2() { return track2; }
    public int getTrack2len() { return track2 == null ? 0 : track2.length(); }
    public String getTrack3() { return track3; }
    public int getTrack3len() { return track3 == null ? 0 : track3.length(); }
    public String getYymm() { return yymm; }
    public String getRandom() { return random; }
}
