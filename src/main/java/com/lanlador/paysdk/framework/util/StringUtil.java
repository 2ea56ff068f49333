/*
 * Checks that a string is non-empty and holds only CJK ideographs U+4E00–U+9FA5 or the middle dot.
 */
package com.lanlador.paysdk.framework.util;

/**
 * 字符串校验
 */
public class StringUtil {
    /** 非空且全部为汉字（可含间隔号·） */
    public static boolean isChinese(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5·]+");
    }
}
