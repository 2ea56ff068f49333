package com.lanlador.paysdk.framework.mposdriver.devapi.plus;

/**
 * 单密钥签到（一个TPK）
 */
public interface SignSingleSecretKeyDevApi extends SignSecretKeyDevApi {
}
