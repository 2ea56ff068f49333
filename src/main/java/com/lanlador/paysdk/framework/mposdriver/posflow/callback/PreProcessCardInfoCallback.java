/*
 * Receives the preprocessed card that CardPosFlow requests.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.callback;

import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;

public interface PreProcessCardInfoCallback {
    void callback(BankCardInfoVO result);
}
