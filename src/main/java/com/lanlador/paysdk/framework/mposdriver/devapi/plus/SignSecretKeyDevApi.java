/*
 * Single entry point for loading working keys. CardPosFlow calls it after the sign-in callback
 * succeeds.
 */
package com.lanlador.paysdk.framework.mposdriver.devapi.plus;

import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;

/**
 * 设备需要签到：把网关下发的工作密钥灌入设备，结果经 DevApiFlowHandler.MSG_KEY_LOADED 回报
 */
public interface SignSecretKeyDevApi {
    void signTpk(SignTpkVO signTpkVO);
}
