// Stand-in for the card-reader vendor's key-management callbacks.
package com.melvelia.oaf.apiv2;

import com.melvelia.oaf.key.PCIKEYResult;

public interface CallBackPCIKeyInterface {
    void onReceiveUpdateWorkingKey(PCIKEYResult result);

    void onReceiveGetKeyCheckValue(int keyType, byte[] checkValue);

    void onReceiveEncryptedData(int result, int keyType, byte[] data);

    void onReceiveUpdatemanageKey(PCIKEYResult result);
}
