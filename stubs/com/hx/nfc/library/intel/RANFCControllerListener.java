// Stand-in for the phone-NFC card library's callbacks (com.hx.nfc.library.intel).
package com.hx.nfc.library.intel;

import java.util.Map;

public interface RANFCControllerListener {
    void onDectedCard();

    void onCancelCard();

    /** keys CARDNUMBER, TRACK2, TRACK2LENGTH, EXPIRED, CRDSQN, ICDATA */
    void onReturnCardInfo(Map<String, String> cardInfo);

    void onError(int code);
}
