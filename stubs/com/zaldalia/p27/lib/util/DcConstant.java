// Stand-in for the p27 reader vendor's constants.
package com.zaldalia.p27.lib.util;

public class DcConstant {
    /** 读卡时设备返回的MAC密钥 */
    public static String MACKey;
}
