// Stand-in for the card-reader vendor's card requests (see APIProxy: simulated reader).
package com.melvelia.oaf.apiv2;

import com.melvelia.oaf.card.StartPbocOptionAttribute;

public interface RequestCardInterface {
    void requestCheckCard(int transType, byte[] bcdAmount, int cardMask, int timeoutSec, byte[] ext);

    void requestPbocStart(int mode, StartPbocOptionAttribute attribute);

    void requestPbocComplete(int result);

    void requestGetMagCardData(byte[] tracks, int keyIndex);

    void requestCloseCheckCard();

    void requestClearKey();

    void requestClearSN();

    void requestIDCard(int mode, byte[] timeout);
}
