// Stand-in for the card-reader vendor's key-management requests (see APIProxy: simulated reader).
package com.melvelia.oaf.apiv2;

public interface RequestPCIKeyInterface {
    void requestUpdatemanageKey(int keyType, int index, int length, byte[] key);

    void requestUpdateWorkingKey(int index, int tmkIndex, int keyType, int indexType, int length, byte[] key);

    void requestEncryptedData(int mode, int keyType, int length, byte[] data);
}
