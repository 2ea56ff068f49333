/*
 * Receives the working keys that CardPosFlow requests for sign-in.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.callback;

import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;

public interface SignTpkCallback {
    void callback(SignTpkVO result);
}
