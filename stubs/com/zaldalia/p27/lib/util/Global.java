// Stand-in for the p27 reader vendor's string helpers.
package com.zaldalia.p27.lib.util;

public class Global {
    /** 字符串长度，左补0到 n 位，如 ("ABCDE", 3) -> "005" */
    public static String strLenToBCDString(String s, int n) {
        return String.format("%0" + n + "d", s == null ? 0 : s.length());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
