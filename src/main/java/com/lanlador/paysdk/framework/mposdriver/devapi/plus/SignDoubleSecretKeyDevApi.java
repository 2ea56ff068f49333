package com.lanlador.paysdk.framework.mposdriver.devapi.plus;

/**
 * 双密钥签到（PIN密钥 + 磁道密钥）
 */
public interface SignDoubleSecretKeyDevApi extends SignSecretKeyDevApi {
}
