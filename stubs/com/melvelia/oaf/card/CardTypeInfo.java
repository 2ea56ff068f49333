// Stand-in for the card-reader vendor's card-detect result: 0x01 mag, 0x02 contact IC, 0x04 contactless, 0xFE cancel.
package com.melvelia.oaf.card;

public class CardTypeInfo {
    private final int cardType;

    public CardTypeInfo(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }
}
