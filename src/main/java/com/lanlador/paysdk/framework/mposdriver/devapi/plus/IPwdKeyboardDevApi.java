package com.lanlador.paysdk.framework.mposdriver.devapi.plus;

/**
 * 设备带密码键盘：读卡后在设备上输密（DevApi.readPin）
 */
public interface IPwdKeyboardDevApi {
}
