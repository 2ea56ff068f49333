/*
 * Groups the enums a driver uses to declare its sign-in key type, its card preprocessing type and
 * its operation mode.
 */
package com.lanlador.paysdk.framework.mposdriver.devapi;

/**
 * 驱动能力相关的枚举
 */
public class DevApiEnum {
    /** 签到密钥类型 */
    public enum TYPE_SIGNTPK {
        NONE, SINGLE, DOUBLE
    }

    /** 读卡后是否需要网关预处理（解出卡号） */
    public enum TYPE_PREPROCESS_CARDINFO {
        NONE, BBPOS64, BBPOS64MAC
    }

    /** 操作方式 */
    public enum TYPE_OPEMODE {
        NORMAL, NFC
    }
}
