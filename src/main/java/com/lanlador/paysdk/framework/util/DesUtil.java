/*
 * XORs two hex strings digit by digit and returns the result as upper-case hex.
 */
package com.lanlador.paysdk.framework.util;

/**
 * 十六进制串的异或
 */
public class DesUtil {
    /** 等长十六进制串逐位异或，结果为大写十六进制 */
    public static String xor(String hex1, String hex2) {
        StringBuilder sb = new StringBuilder(hex1.length());
        // The loop runs over the length of hex1, so hex2 must be at least as long. For example,
        // "A5" xor "0F" gives "AA".
        for (int i = 0; i < hex1.length(); i++) {
            int v = Character.digit(hex1.charAt(i), 16) ^ Character.digit(hex2.charAt(i), 16);
            sb.append(Character.toUpperCase(Character.forDigit(v, 16)));
        }
        return sb.toString();
    }
}
