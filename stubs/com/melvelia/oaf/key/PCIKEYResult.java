// Stand-in for the card-reader vendor's key-load result (resultstate 0 = ok).
package com.melvelia.oaf.key;

public class PCIKEYResult {
    private final int resultstate;
    private final int keyType;

    public PCIKEYResult(int resultstate, int keyType) {
        this.resultstate = resultstate;
        this.keyType = keyType;
    }

    public int getresultstate() { return resultstate; }
    public int getKeyType() { return keyType; }
}
