// Stand-in for the card-reader vendor's PIN-entry result (status 1 cancel, 2 timeout, 3 bypass, else PIN block).
package com.melvelia.oaf.pinpad;

public class PinBlock {
    private final int status;
    private final byte[] pinblock;
    private final byte[] random;

    public PinBlock(int status, byte[] pinblock, byte[] random) {
        this.status = status;
        this.pinblock = pinblock;
        this.random = random;
    }

    public int getpininputstatus() { return status; }
    public byte[] getpinblockdata() { return pinblock; }
    public byte[] getPinRandom() { return random; }
}
