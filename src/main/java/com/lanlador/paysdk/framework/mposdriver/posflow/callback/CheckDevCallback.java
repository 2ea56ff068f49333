/*
 * Receives the result of the device check that CardPosFlow requests.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.callback;

import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;

public interface CheckDevCallback {
    void callback(CommonVO result);
}
