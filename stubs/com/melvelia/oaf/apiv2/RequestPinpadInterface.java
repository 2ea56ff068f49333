// Stand-in for the card-reader vendor's PIN-pad requests (see APIProxy: simulated reader).
package com.melvelia.oaf.apiv2;

public interface RequestPinpadInterface {
    void requestGetMacData(int mode, int keyIndex, byte[] data);

    void requestGetPinBlock(int mode, int timeoutSec, int keyIndex);
}
