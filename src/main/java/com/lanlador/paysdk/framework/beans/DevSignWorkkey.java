package com.lanlador.paysdk.framework.beans;

/**
 * 设备签到结果（工作密钥）
 */
public class DevSignWorkkey extends General {
}
