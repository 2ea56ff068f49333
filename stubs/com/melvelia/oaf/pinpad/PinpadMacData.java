// Stand-in for the card-reader vendor's MAC result.
package com.melvelia.oaf.pinpad;

public class PinpadMacData {
    private final byte[] macData;

    public PinpadMacData(byte[] macData) {
        this.macData = macData;
    }

    public byte[] getMacData() {
        return macData;
    }
}
