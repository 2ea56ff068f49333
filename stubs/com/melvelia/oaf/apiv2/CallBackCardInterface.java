// Stand-in for the card-reader vendor's card callbacks.
package com.melvelia.oaf.apiv2;

import com.melvelia.oaf.card.CardTypeInfo;
import com.melvelia.oaf.card.magcardinfonew;

public interface CallBackCardInterface {
    void onReceiveCheckCard(CardTypeInfo cardTypeInfo);

    void onReceiverIDCard(int result, byte[] data);

    void onReceiveCloseCheckCard(int result);

    void onReceiveEncryptedMagData(magcardinfonew mag);

    void onReceivePbocSecondAuthorize(byte[] data);

    void onReceivePbocStart(byte[] result);
}
