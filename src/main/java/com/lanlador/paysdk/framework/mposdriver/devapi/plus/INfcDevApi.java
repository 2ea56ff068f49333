package com.lanlador.paysdk.framework.mposdriver.devapi.plus;

/**
 * 设备支持非接（挥卡）
 */
public interface INfcDevApi {
}
